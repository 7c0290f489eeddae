/*
 * Shows the paths from MediaFileUtils.findRecentImagePaths in a two-column grid and lets the user
 * select images and lock them. LoadRecentTask fills the grid on the fragment's own two-thread
 * executor, both at start and from reloadImages. The lock work runs in an anonymous AsyncTask on
 * AsyncTask.THREAD_POOL_EXECUTOR; it shares the progressDialog field with the load tasks, removes
 * the locked paths from the adapter and sends message 1 to the host PhotoVaultActivity's
 * fragmentHandler. The activity captured in onActivityCreated is used for the grid, the load
 * dialog and hideFiles.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.activity.PhotoVaultActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.adapter.RecentAdapter;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.c.MediaFileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RecentFragment extends Fragment {
    private Activity activity;
    private RecyclerView recyclerView;
    private RecentAdapter adapter;
    private List<String> items;
    private View rootView;
    private GridLayoutManager layoutManager;
    private ProgressDialog progressDialog;
    private ExecutorService executor = Executors.newFixedThreadPool(2);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recent, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Captured before setupRecycler, because the grid's layout manager is built with this
        // activity.
        activity = getActivity();
        setupRecycler();
        loadRecentImages();
        bindClickListeners();
    }

    private void bindClickListeners() {
        rootView.findViewById(R.id.select_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<Integer, Boolean> selectedItems = adapter.getSelectionMap();
                boolean allSelected = true;
                // Deselects only when the map has one entry per item and every entry is true; any
                // false entry or missing key selects all.
                if (adapter.getItemCount() == selectedItems.size()) {
                    // Check if all are selected or not
                    for (Map.Entry<Integer, Boolean> entry : selectedItems.entrySet()) {
                        if (!entry.getValue()) {
                            allSelected = false;
                            break;
                        }
                    }
                } else {
                    allSelected = false;
                }
                if (allSelected) {
                    adapter.deselectAll();
                } else {
                    adapter.selectAll();
                }
                adapter.notifyDataSetChanged();
            }
        });

        rootView.findViewById(R.id.lock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> selectedIndices = adapter.getSelectedIndices();
                if (!selectedIndices.isEmpty()) {
                    // Runs on the shared AsyncTask pool rather than this fragment's executor, so
                    // onDestroy's shutdown does not stop a lock already under way.
                    new AsyncTask<Void, Integer, List<String>>() {
                        @Override
                        protected void onPreExecute() {
                            Resources resources = getResources();
                            progressDialog = ProgressDialog.show(
                                    getActivity(),
                                    resources.getString(R.string.applock_progress_dlg_title),
                                    resources.getString(R.string.imagelock_progress_dlg_locking));
                        }

                        @Override
                        protected List<String> doInBackground(Void... params) {
                            List<String> locked;
                            // Reads the selection again on the worker thread instead of using the
                            // list taken at click time.
                            List<Integer> selected = adapter.getSelectedIndices();
                            if (!selected.isEmpty()) {
                                List<String> toMove = new ArrayList<>();
                                for (Integer index : selected) {
                                    // Skip indices that are no longer valid
                                    if (index < adapter.getImages().size()) {
                                        // Out-of-range indices are skipped: with 3 images and
                                        // indices [0, 4], only the path at index 0 is moved.
                                        toMove.add(adapter.getImages().get(index));
                                    }
                                }

                                // Locks using the activity captured in onActivityCreated; the
                                // adapter's list is then trimmed in onPostExecute.
                                locked = MediaFileUtils.hideFiles(activity, toMove);
                            } else {
                                locked = Collections.emptyList();
                            }

                            return locked;
                        }

                        @Override
                        protected void onPostExecute(List<String> images) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            // Only the paths that hideFiles returned are removed; the selection is
                            // then cleared and the grid refreshed.
                            adapter.removeImages(images);
                            adapter.deselectAll();
                            adapter.notifyDataSetChanged();

                            try {
                                // A host that is not PhotoVaultActivity, or no host at all, throws
                                // here; the catch only logs it, and the grid has already been
                                // updated.
                                if (((PhotoVaultActivity) getActivity()).fragmentHandler != null) {
                                    ((PhotoVaultActivity) getActivity()).fragmentHandler.sendEmptyMessage(1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
    }

    private void loadRecentImages() {
        new LoadRecentTask(this).executeOnExecutor(executor);
    }

    private void setupRecycler() {
        // Initialize adapter with Collections.EMPTY_LIST
        items = Collections.EMPTY_LIST;
        recyclerView = (RecyclerView) rootView.findViewById(R.id.child_grid);

        // Two columns, against three in the vault grid.
        layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecentAdapter(this, items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses any dialog, showing or not, so its window is not left after the screen stops.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        executor.shutdown();
    }

    public void reloadImages() {
        // Earlier loads are not cancelled, so two loads can overlap and the one that finishes last
        // sets the list.
        new LoadRecentTask(this).executeOnExecutor(executor);
    }

    public abstract static class RecentFragmentTask extends AsyncTask<Void, Integer, List<String>> {
        protected RecentFragment fragment;

        public RecentFragmentTask(RecentFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected void onPreExecute() {
            try {
                Resources resources = fragment.getResources();
                if (fragment.progressDialog != null) {
                    fragment.progressDialog.dismiss();
                    fragment.progressDialog = null;
                }
                // getResources throws IllegalStateException when the fragment is detached; the
                // catch logs it and the task continues without a dialog.
                fragment.progressDialog = ProgressDialog.show(fragment.activity,
                        resources.getString(R.string.applock_progress_dlg_title),
                        resources.getString(R.string.imagelock_progress_dlg_loading));
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(List<String> images) {
            // Runs whenever the task completes, whether or not the fragment still has a view.
            onTaskFinished(images);
        }

        protected void onTaskFinished(List<String> images) {
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.dismiss();
                fragment.progressDialog = null;
            }
        }
    }

    public static class LoadRecentTask extends RecentFragmentTask {
        public LoadRecentTask(RecentFragment fragment) {
            super(fragment);
        }

        protected List<String> loadRecent(Void... params) {
            // Returns null when the fragment has no context, which leaves the grid as it was; the
            // query gets the application context.
            return (fragment.getContext() != null &&
                    fragment.getContext().getApplicationContext() != null) ?
                    MediaFileUtils.findRecentImagePaths(fragment.getContext().getApplicationContext()) : null;
        }

        @Override
        protected List<String> doInBackground(Void... params) {
            return loadRecent(params);
        }

        @Override
        protected void onTaskFinished(List<String> images) {
            if (fragment != null && fragment.progressDialog != null) {
                if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                    fragment.progressDialog.dismiss();
                    fragment.progressDialog = null;
                }
            }
            // A null result skips both setImages and the refresh, so the current list stays on
            // screen.
            if (images != null) {
                fragment.adapter.setImages(images);
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
