/*
 * Shows hidden image paths in a three-column grid and lets the user add images, delete them or
 * restore them. Every background job is a BaseImageTask run on a two-thread pool that onCreate
 * makes and onDestroy shuts down. onPreExecute shows the shared progressDialog, and onTaskFinished
 * closes it and updates galleryAdapter on the main thread. Delete and unlock read the adapter's
 * selected indices in the background, map them to paths and hand them to MediaFileUtils; they then
 * remove the returned paths from the adapter and leave edit mode. Edit mode has no flag of its
 * own: it is on while the add button is not visible.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.Button;
import android.widget.FrameLayout;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.util.AdDisplayHelper;
import com.taltezo.applock.antivirus.booster.cleaner.booster.common.AntiVirusApplication;
import com.taltezo.applock.antivirus.booster.cleaner.booster.common.BaseFragment;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.activity.ImageGalleryActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.activity.SettingActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.adapter.GalleryAdapter;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.c.MediaFileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImagePrivateFragment extends BaseFragment {

    private ProgressDialog progressDialog;
    private MenuItem editMenuItem;
    private RecyclerView childGrid;
    private List<String> imagePaths;
    private View rootView;
    /**
     * Saved in onAttach. The grid layout and the load and unlock tasks use it, and those tasks
     * skip their work when it is null.
     */
    private Context context;
    private GalleryAdapter galleryAdapter;
    /**
     * The latest load, kept so a new load or onDestroy can cancel it.
     */
    private LoadImagesTask loadTask;
    private int flag = 0;
    private GridLayoutManager gridLayoutManager = null;
    /**
     * Two threads, so a load and a delete or unlock can run at the same time.
     */
    private ExecutorService executor;

    public ImagePrivateFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new pool on each creation: FragmentFactory hands out this instance again after
        // onDestroy has shut the last one down.
        executor = Executors.newFixedThreadPool(2);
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
        // Needs arguments holding an integer under "flag"; a missing bundle or key makes this line
        // throw.
        flag = (int) getArguments().get("flag");
        // setUpViews must run first: it finds the grid and creates galleryAdapter, which the load
        // result and the click handlers use.
        setUpViews();
        startLoading();
        bindClickListeners();
    }


    private void bindClickListeners() {
        Button add = (Button) rootView.findViewById(R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 111 is the one onActivityResult handles.
                startActivityForResult(new Intent(v.getContext(), ImageGalleryActivity.class), 111);
            }
        });

        rootView.findViewById(R.id.select_all).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: with 5 items and a map of 5 entries all true, the tap deselects
                        // all; if any entry is false, or the map holds fewer than 5 entries, it
                        // selects all.
                        HashMap<Integer, Boolean> selectionMap = galleryAdapter.getSelectionMap();
                        if (galleryAdapter.getItemCount() == selectionMap.size()) {
                            boolean allSelected = true;
                            for (Map.Entry<Integer, Boolean> entry : selectionMap.entrySet()) {
                                if (!entry.getValue()) {
                                    allSelected = false;
                                    break;
                                }
                            }
                            if (allSelected) {
                                galleryAdapter.deselectAll();
                            } else {
                                galleryAdapter.selectAll();
                            }
                        } else {
                            galleryAdapter.selectAll();
                        }
                        galleryAdapter.notifyDataSetChanged();
                    }
                }
        );
        rootView.findViewById(R.id.delete).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<Integer> selectedPositions = galleryAdapter.getSelectedIndices();
                        // With nothing selected, no dialog appears.
                        if (selectedPositions.isEmpty()) {
                            return;
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext(), R.style.DialogStyle);
                        builder.setTitle(R.string.imagelock_delete).setMessage(R.string.imagelock_delete_alert);
                        builder.setNegativeButton(R.string.applock_cancel, new DialogInterface.OnClickListener() {
                            // Does nothing extra; the dialog closes on its own.
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                        builder.setPositiveButton(R.string.applock_done, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The task reads the selection again when it runs in the
                                // background, not at the moment of this tap.
                                new DeleteTask(ImagePrivateFragment.this).executeOnExecutor(executor);
                            }
                        });
                        builder.show();
                    }
                }
        );
        rootView.findViewById(R.id.unlock).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<Integer> selectedPositions = galleryAdapter.getSelectedIndices();
                        if (selectedPositions.isEmpty()) {
                            return;
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext(), R.style.DialogStyle);
                        builder.setTitle(R.string.imagelock_move_out).setMessage(R.string.imagelock_move_out_multi);
                        builder.setNegativeButton(R.string.applock_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                        builder.setPositiveButton(R.string.applock_done, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                new UnlockTask(ImagePrivateFragment.this).executeOnExecutor(executor);
                            }
                        });
                        builder.show();
                    }
                }
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // True only while this fragment is resumed; onPause resets it.
        AntiVirusApplication.suppressGalleryDialog = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        AntiVirusApplication.suppressGalleryDialog = false;
    }

    private void startLoading() {
        // Cancelling stops the old task's onPostExecute, which sets the images, from running.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new LoadImagesTask(this);
        loadTask.executeOnExecutor(executor);
    }

    private void setUpViews() {
        // Starts as an immutable empty list and is not reassigned; loaded paths go to the adapter
        // through setImages instead.
        imagePaths = Collections.EMPTY_LIST;
        childGrid = (RecyclerView) rootView.findViewById(R.id.child_grid);
        gridLayoutManager = new GridLayoutManager(context, 3);
        childGrid.setLayoutManager(gridLayoutManager);
        galleryAdapter = new GalleryAdapter(this, imagePaths);
        galleryAdapter.setEditMode(false);
        childGrid.setAdapter(galleryAdapter);
        childGrid.setItemAnimator(new DefaultItemAnimator());
        // Requests native ad slot 0, then shows an ad in the adView container under a fixed label
        // string.
        com.bestgo.adsplugin.ads.AdController.getInstance(AntiVirusApplication.appContext).loadNativeAd(0);
        AdDisplayHelper.showNativeAd("\u9690\u79c1\u7167\u7247", (FrameLayout) rootView.findViewById(R.id.adView));
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuInflater menuInflater = getActivity().getMenuInflater();
        menuInflater.inflate(R.menu.menu_photo_vault, menu);
        // Kept for toggleEditMode, which swaps its icon, so that method needs the menu to exist
        // first.
        editMenuItem = menu.findItem(R.id.action_edit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_edit) {
            toggleEditMode();
        } else if (id == R.id.action_setting) {
            startActivity(new Intent(context, SettingActivity.class));
        }
        // Returns true for every item, handled or not.
        return true;
    }

    private void toggleEditMode() {
        View add = rootView.findViewById(R.id.add);
        View toolbar = rootView.findViewById(R.id.toolbar_menu_container);
        // The toolbar takes the add button's old visibility, so the two swap: a visible add button
        // makes the toolbar visible and the add button invisible, and the next call reverses this.
        toolbar.setVisibility(add.getVisibility());

        int visibility = add.getVisibility();
        if (visibility == View.VISIBLE) {
            add.setVisibility(View.INVISIBLE);
            editMenuItem.setIcon(R.drawable.ic_check_24dp);
            galleryAdapter.setEditMode(true);
        } else {
            add.setVisibility(View.VISIBLE);
            editMenuItem.setIcon(R.drawable.ic_mode_edit_24dp);
            galleryAdapter.setEditMode(false);
            // Leaving edit mode also clears the selection.
            galleryAdapter.deselectAll();
        }
        galleryAdapter.notifyDataSetChanged();
    }


    @Override
    public void onStop() {
        // Once this is nulled, a finishing task sees no dialog and skips dismissing it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onStop();
    }

    public void onDestroy() {
        super.onDestroy();
        // Only the load task is cancelled here; delete and unlock tasks keep running, and the pool
        // lets them finish before its threads end.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        executor.shutdown();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 111:
                    // With data, "delete" or "unlock" selects that path in the adapter and runs
                    // the matching task on the current selection. Any other action does nothing.
                    // Without data, the list reloads.
                    if (data != null) {
                        String action = data.getStringExtra("action");
                        String path = data.getStringExtra("data");
                        if ("delete".equals(action)) {
                            galleryAdapter.selectImage(path);
                            new DeleteTask(ImagePrivateFragment.this).executeOnExecutor(executor);
                        } else if ("unlock".equals(action)) {
                            galleryAdapter.selectImage(path);
                            new UnlockTask(ImagePrivateFragment.this).executeOnExecutor(executor);
                        }
                    } else {
                        if (loadTask != null) {
                            loadTask.cancel(true);
                        }
                        loadTask = new LoadImagesTask(ImagePrivateFragment.this);
                        loadTask.executeOnExecutor(executor);
                    }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Base of the three jobs. Its result is a list of image paths, and subclasses override
     * onTaskFinished to apply that list before the shared cleanup or in place of it.
     */
    public static abstract class BaseImageTask extends AsyncTask<Void, Void, List<String>> {

        protected ImagePrivateFragment fragment;

        public BaseImageTask(ImagePrivateFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected void onPreExecute() {
            try {
                // getResources throws if the fragment is no longer attached; the catch below
                // prints that, and the task still runs without a dialog.
                Resources r = fragment.getResources();
                // Any dialog left from an earlier task is closed first, so progressDialog tracks
                // only one.
                if (fragment.progressDialog != null) {
                    fragment.progressDialog.dismiss();
                    fragment.progressDialog = null;
                }
                fragment.progressDialog = ProgressDialog.show(fragment.context, r.getString(R.string.applock_progress_dlg_title), r.getString(R.string.imagelock_progress_dlg_loading));
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(List<String> result) {
            onTaskFinished(result);
        }

        protected void onTaskFinished(List<String> result) {
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.dismiss();
                fragment.progressDialog = null;
            }
            // A hidden add button means edit mode is on, so toggleEditMode leaves it and clears
            // the selection; otherwise the same clearing is done directly.
            if (fragment.rootView.findViewById(R.id.add).getVisibility() != View.VISIBLE) {
                fragment.toggleEditMode();
            } else {
                fragment.galleryAdapter.setEditMode(false);
                fragment.galleryAdapter.deselectAll();
                fragment.galleryAdapter.notifyDataSetChanged();
            }
        }

    }


    public static class DeleteTask extends BaseImageTask {

        public DeleteTask(ImagePrivateFragment fragment) {
            super(fragment);
        }

        @Override
        protected List<String> doInBackground(Void... params) {
            // Indices are read when the background work starts, not when the task was created.
            List<Integer> selectedPositions = fragment.galleryAdapter.getSelectedIndices();
            List<String> filePaths;
            if (!selectedPositions.isEmpty()) {
                filePaths = new ArrayList<>();
                for (Integer selectedPosition : selectedPositions) {
                    // Indices past the end of the image list are skipped: with 4 images and
                    // selection [1, 5], only the path at 1 is kept.
                    if (selectedPosition < fragment.galleryAdapter.getImages().size()) {
                        filePaths.add(fragment.galleryAdapter.getImages().get(selectedPosition));
                    }
                }
                // deleteFiles returns the paths it was given. The task returns them for
                // onTaskFinished to remove from the adapter.
                return MediaFileUtils.deleteFiles(filePaths);
            } else {
                // An empty selection returns an empty list, so onTaskFinished removes nothing.
                return Collections.EMPTY_LIST;
            }
        }

        /**
         * The adapter drops the deleted paths on the main thread before the base cleanup runs.
         */
        protected void onTaskFinished(List<String> result) {
            fragment.galleryAdapter.removeImages(result);
            super.onTaskFinished(result);
        }

        @Override
        protected void onPostExecute(List<String> result) {
            onTaskFinished(result);
        }
    }

    public static class UnlockTask extends BaseImageTask {

        public UnlockTask(ImagePrivateFragment fragment) {
            super(fragment);
        }

        @Override
        protected List<String> doInBackground(Void... params) {
            List<Integer> selectedPositions = fragment.galleryAdapter.getSelectedIndices();
            List<String> filePaths;
            // Restoring also needs the context; without it an empty list is returned and no paths
            // are restored.
            if (!selectedPositions.isEmpty() && fragment.context != null) {
                filePaths = new ArrayList<>();
                for (Integer selectedPosition : selectedPositions) {
                    if (selectedPosition < fragment.galleryAdapter.getImages().size()) {
                        filePaths.add(fragment.galleryAdapter.getImages().get(selectedPosition));
                    }
                }
                // The paths returned by unhideFiles are the ones onTaskFinished removes from the
                // grid.
                return MediaFileUtils.unhideFiles(fragment.context, filePaths);
            } else {
                return Collections.EMPTY_LIST;
            }
        }

        @Override
        protected void onPostExecute(List<String> result) {
            onTaskFinished(result);
        }

        protected void onTaskFinished(List<String> result) {
            // The adapter drops the restored paths on the main thread. Passes imagePaths instead
            // of the result; the base onTaskFinished does not read its argument.
            fragment.galleryAdapter.removeImages(result);
            super.onTaskFinished(fragment.imagePaths);
        }
    }

    /**
     * Loads the hidden image paths; startLoading and onActivityResult cancel any earlier load
     * before starting this one.
     */
    public static class LoadImagesTask extends BaseImageTask {

        public LoadImagesTask(ImagePrivateFragment fragment) {
            super(fragment);
        }

        @Override
        protected List<String> doInBackground(Void... params) {
            // Stays null when no context is set, and onTaskFinished then leaves the adapter as it
            // is.
            List<String> result = null;
            if (fragment.context != null) {
                result = MediaFileUtils.listHiddenFiles(fragment.context);
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<String> result) {
            onTaskFinished(result);
        }

        /**
         * Overrides the base: only dismisses the dialog and sets and refreshes the grid. Edit mode
         * and selection are left as they are.
         */
        protected void onTaskFinished(List<String> result) {
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.dismiss();
                fragment.progressDialog = null;
            }
            if (fragment.galleryAdapter != null) {
                if (result != null) {
                    // Replaces the adapter's list; the grid is refreshed even when result is null.
                    fragment.galleryAdapter.setImages(result);
                }
                fragment.galleryAdapter.notifyDataSetChanged();
            }
        }

    }
}
