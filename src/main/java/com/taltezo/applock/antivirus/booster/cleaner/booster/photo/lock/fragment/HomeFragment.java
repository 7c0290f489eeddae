/*
 * Shows the paths from MediaFileUtils.listHiddenFiles in a three-column grid, where the user can
 * select images to delete or restore, or open the gallery to add more. onActivityCreated starts
 * with an empty adapter, then loads the list and binds the buttons. All file work runs in
 * AsyncTask subclasses on the fragment's two-thread executor. Each task shows a dialog held in the
 * shared progressDialog field, reads the adapter's selection on a worker thread and updates the
 * adapter on the main thread. Edit mode is read from the add button: visible means normal mode.
 * Restores and gallery reloads send message 2 to the host PhotoVaultActivity's fragmentHandler, so
 * this fragment must be hosted by that activity.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.common.AntiVirusApplication;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.activity.ImageGalleryActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.activity.PhotoVaultActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.activity.SettingActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.adapter.GalleryAdapter;
import com.taltezo.applock.antivirus.booster.cleaner.booster.util.AdDisplayHelper;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.c.MediaFileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HomeFragment extends Fragment {
    private RecyclerView recyclerView;
    private GalleryAdapter adapter;
    private List<String> items;
    private LoadTask loadTask;
    private View rootView;
    private Context context;
    private MenuItem editItem;
    private ProgressDialog progressDialog;
    private GridLayoutManager layoutManager = null;
    /**
     * Shared by the load, delete and unlock tasks, so at most two of them run at a time; it is
     * shut down in onDestroy.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2);

    private int flag = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The arguments must hold an integer under "flag"; a missing key unboxes null and throws
        // here.
        this.flag = (int) getArguments().get("flag");

        com.bestgo.adsplugin.ads.AdController.getInstance(AntiVirusApplication.appContext).loadNativeAd(0);
        setupRecycler();
        loadImages();
        bindClickListeners();
    }

    private void bindClickListeners() {
        rootView.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 111 is the one onActivityResult acts on.
                startActivityForResult(new Intent(v.getContext(), ImageGalleryActivity.class), 111);
            }
        });

        rootView.findViewById(R.id.select_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<Integer, Boolean> selectedItems = adapter.getSelectionMap();
                boolean allSelected = true;
                // The map can hold false entries, so its size alone does not prove that everything
                // is selected. With 5 items and 5 entries of which one is false, or with only 3
                // entries, the tap selects all; it deselects only when all 5 entries are true.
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

        rootView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> selectedIndices = adapter.getSelectedIndices();
                // With nothing selected the tap does nothing and no dialog appears.
                if (!selectedIndices.isEmpty()) {
                    AlertDialog.Builder confirmation = new AlertDialog.Builder(v.getContext(), R.style.DialogStyle);
                    confirmation
                            .setTitle(R.string.imagelock_delete)
                            .setMessage(R.string.imagelock_delete_alert);

                    confirmation.setNegativeButton(R.string.applock_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing
                        }
                    });
                    confirmation.setPositiveButton(R.string.applock_done, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The task reads the selection again when it runs, so it acts on what
                            // is selected at that moment.
                            new DeleteTask(HomeFragment.this).executeOnExecutor(executor);
                        }
                    });
                    confirmation.show();
                }
            }
        });

        rootView.findViewById(R.id.unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<Integer> selectedIndices = adapter.getSelectedIndices();
                if (!selectedIndices.isEmpty()) {
                    AlertDialog.Builder confirmation = new AlertDialog.Builder(v.getContext(), R.style.DialogStyle);
                    confirmation
                            .setTitle(R.string.imagelock_move_out)
                            .setMessage(R.string.imagelock_move_out_multi);

                    confirmation.setNegativeButton(R.string.applock_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing
                        }
                    });
                    confirmation.setPositiveButton(R.string.applock_done, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new UnlockTask(HomeFragment.this).executeOnExecutor(executor);
                        }
                    });
                    confirmation.show();
                }
            }
        });
    }

    private void loadImages() {
        // A cancelled AsyncTask never reaches onPostExecute, so an older, slower load cannot
        // overwrite a newer list.
        if (loadTask != null) loadTask.cancel(true);
        loadTask = new LoadTask(this);
        loadTask.executeOnExecutor(executor);
    }

    private void setupRecycler() {
        // Initialize adapter with Collections.EMPTY_LIST
        items = Collections.EMPTY_LIST;
        recyclerView = (RecyclerView) rootView.findViewById(R.id.child_grid);

        layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);

        // The grid starts empty, and LoadTask supplies the real list through setImages.
        adapter = new GalleryAdapter(this, items);
        adapter.setEditMode(false);
        recyclerView.setAdapter(adapter);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        FrameLayout bannerContainer = (FrameLayout) rootView.findViewById(R.id.adView);
        AdDisplayHelper.showBannerAdWithTag(bannerContainer, "", 0);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Keeps the edit item so toggleEditMode can swap its icon; toggleEditMode needs this menu
        // to have been created first.
        this.getActivity().getMenuInflater().inflate(R.menu.menu_photo_vault, menu);
        editItem = menu.findItem(R.id.action_edit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_edit) {
            toggleEditMode();
        } else if (id == R.id.action_setting) {
            startActivity(new Intent(this.context, SettingActivity.class));
        }
        // Every item counts as handled, including ones this fragment does not recognise.
        return true;
    }

    private void toggleEditMode() {
        View add = rootView.findViewById(R.id.add);
        // The container takes the add button's visibility before the button changes, so the two
        // always end up opposite. If add is VISIBLE, the container shows and add hides (edit mode
        // on); if add is INVISIBLE, the container hides and add shows.
        rootView.findViewById(R.id.toolbar_menu_container).setVisibility(add.getVisibility());
        if (add.getVisibility() == View.VISIBLE) {
            add.setVisibility(View.INVISIBLE);
            editItem.setIcon(R.drawable.ic_check_24dp);
            adapter.setEditMode(true);
        } else {
            add.setVisibility(View.VISIBLE);
            editItem.setIcon(R.drawable.ic_mode_edit_24dp);
            adapter.setEditMode(false);
            // Leaving edit mode also clears the selection, so nothing stays selected when the
            // checkboxes are not visible.
            adapter.deselectAll();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        // The dialog belongs to the activity's window, so it is dismissed here rather than left
        // showing after the screen stops.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the load task is cancelled; delete and unlock tasks run to completion, and the
        // pool lets them finish before its threads end.
        if (loadTask != null) loadTask.cancel(true);
        // After shutdown the executor rejects new tasks, so none can be started once the fragment
        // is destroyed.
        executor.shutdown();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the gallery request (111) is handled; any other result is
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 111) {
                if (data != null) {
                    // Apply the action chosen in the gallery to the returned image
                    String action = data.getStringExtra("action");
                    String path = data.getStringExtra("data");

                    if ("delete".equals(action)) {
                        // selectImage marks the path on the main thread before the task starts, so
                        // the task's background read of the selection includes it. Actions other
                        // than "delete" and "unlock" do nothing.
                        adapter.selectImage(path);
                        new DeleteTask(this).executeOnExecutor(executor);
                    } else if ("unlock".equals(action)) {
                        adapter.selectImage(path);
                        new UnlockTask(this).executeOnExecutor(executor);

                        ((PhotoVaultActivity) getActivity()).fragmentHandler.sendEmptyMessage(2);
                    }
                } else {
                    // Reload all the images
                    if (loadTask != null) loadTask.cancel(true);
                    // A result without data means the gallery changed the vault, so the whole list
                    // is reloaded, with any earlier load cancelled first.
                    loadTask = new LoadTask(this);
                    loadTask.executeOnExecutor(executor);

                    ((PhotoVaultActivity) getActivity()).fragmentHandler.sendEmptyMessage(2);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Public entry point for other callers; it cancels any earlier load just as loadImages does.
     */
    public void reloadImages() {
        if (loadTask != null) loadTask.cancel(true);
        loadTask = new LoadTask(this);
        loadTask.executeOnExecutor(executor);
    }

    /**
     * Holds the fragment through a plain reference. Subclasses supply doInBackground and override
     * onTaskFinished for their own result.
     */
    public abstract static class HomeFragmentTask extends AsyncTask<Void, Integer, List<String>> {
        protected HomeFragment fragment;

        public HomeFragmentTask(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected void onPreExecute() {
            try {
                // getResources throws IllegalStateException once the fragment is detached; the
                // catch logs it, and the task then runs without a dialog.
                Resources resources = fragment.getResources();
                // Any dialog an earlier task left is dismissed first, so only one shows and the
                // field always points at the latest one.
                if (fragment.progressDialog != null) {
                    fragment.progressDialog.dismiss();
                    fragment.progressDialog = null;
                }
                fragment.progressDialog = ProgressDialog.show(
                        fragment.context,
                        resources.getString(R.string.applock_progress_dlg_title),
                        resources.getString(R.string.imagelock_progress_dlg_loading));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(List<String> images) {
            // A task that ends after the screen has gone leaves the views and the activity alone.
            if (fragment.getView() != null) {
                onTaskFinished(images);
            }
        }

        protected void onTaskFinished(List<String> images) {
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.dismiss();
                fragment.progressDialog = null;
            }
            // An invisible add button means edit mode. toggleEditMode leaves it, clearing the
            // selection and refreshing; otherwise the selection is cleared and the grid refreshed
            // directly.
            if (fragment.getView().findViewById(R.id.add).getVisibility() != View.VISIBLE) {
                // Leave edit mode
                fragment.toggleEditMode();
            } else {
                fragment.adapter.setEditMode(false);
                fragment.adapter.deselectAll();
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    public static class LoadTask extends HomeFragmentTask {
        public LoadTask(HomeFragment fragment) {
            super(fragment);
        }

        /**
         * Runs on a worker thread. It returns null when no context has been attached, and the
         * adapter takes the list later on the main thread.
         */
        protected List<String> loadImages(Void... params) {
            List<String> images = null;
            if (fragment.context != null) {
                images = MediaFileUtils.listHiddenFiles(fragment.context);
            }
            return images;
        }

        @Override
        protected List<String> doInBackground(Void... params) {
            return loadImages(params);
        }

        /**
         * Overridden so that a reload leaves edit mode untouched; it only dismisses the dialog and
         * sets and refreshes the grid.
         */
        @Override
        protected void onTaskFinished(List<String> images) {
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.dismiss();
                fragment.progressDialog = null;
            }
            if (fragment.adapter != null) {
                // A null result keeps the current list but still refreshes the grid.
                if (images != null) fragment.adapter.setImages(images);
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    public static class DeleteTask extends HomeFragmentTask {
        public DeleteTask(HomeFragment fragment) {
            super(fragment);
        }

        protected List<String> deleteImages(Void... params) {
            List<String> deleted;
            // Reads the adapter's selection and images from the worker thread.
            List<Integer> selected = fragment.adapter.getSelectedIndices();
            if (!selected.isEmpty()) {
                List<String> toDelete = new ArrayList<>();

                for (Integer index : selected) {
                    // Skip indices that are no longer valid
                    if (index < fragment.adapter.getImages().size()) {
                        // Indices point into the adapter's current list: with 4 images and indices
                        // [1, 5], only the path at index 1 is collected.
                        toDelete.add(fragment.adapter.getImages().get(index));
                    }
                }

                // The list returned by deleteFiles is the task's result, which onTaskFinished
                // removes from the adapter on the main thread.
                deleted = MediaFileUtils.deleteFiles(toDelete);
            } else {
                // An empty result makes removeImages drop nothing, and the base method still
                // clears the selection.
                deleted = Collections.emptyList();
            }

            return deleted;
        }

        @Override
        protected List<String> doInBackground(Void... params) {
            return deleteImages(params);
        }

        @Override
        protected void onTaskFinished(List<String> images) {
            // Removal comes first so that the refresh the base method triggers shows the shorter
            // list.
            fragment.adapter.removeImages(images);
            super.onTaskFinished(images);
        }
    }

    public static class UnlockTask extends HomeFragmentTask {
        public UnlockTask(HomeFragment fragment) {
            super(fragment);
        }

        protected List<String> unlockImages(Void... params) {
            List<String> unlocked;
            List<Integer> selected = fragment.adapter.getSelectedIndices();

            // A detached fragment (null context) restores nothing and returns an empty list.
            if (!selected.isEmpty() && fragment.context != null) {
                List<String> toUnlock = new ArrayList<>();
                for (Integer index : selected) {
                    // Skip indices that are no longer valid
                    if (index < fragment.adapter.getImages().size()) {
                        toUnlock.add(fragment.adapter.getImages().get(index));
                    }
                }
                unlocked = MediaFileUtils.unhideFiles(fragment.context, toUnlock);
            } else {
                unlocked = Collections.emptyList();
            }

            return unlocked;
        }

        @Override
        protected List<String> doInBackground(Void... params) {
            return unlockImages(params);
        }

        @Override
        protected void onTaskFinished(List<String> images) {
            // The adapter drops the restored paths here on the main thread. Passes items instead
            // of the task result; the base method does not read its argument.
            fragment.adapter.removeImages(images);
            super.onTaskFinished(fragment.items);

            ((PhotoVaultActivity) fragment.getActivity()).fragmentHandler.sendEmptyMessage(2);
        }
    }
}
