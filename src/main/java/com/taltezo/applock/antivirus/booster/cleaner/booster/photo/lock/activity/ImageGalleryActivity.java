/*
 * Picks one of two screens from the "data" extra. Without it, a PickFragment fills the content
 * view; with it, a full image with delete and unlock buttons is shown. Either way the answer goes
 * back through setResult and finish. While the activity is in front, the shared
 * suppressGalleryDialog flag is held true.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.common.AntiVirusApplication;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.adapter.GalleryAdapter;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.c.MediaFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Without extras: the device's photos; the picked ones are moved into the vault and the result is
 * RESULT_OK without data, so the caller reloads. With "data" = a locked image's path: that image,
 * answered with "action" = "delete" or "unlock" and the same "data".
 */
public class ImageGalleryActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("data");
        if (path == null) {
            // A recreated activity gets the fragment back from the fragment manager, so adding it
            // again would stack a second copy.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new PickFragment()).commit();
            }
            // Pick mode stops here; the layout and its buttons are only set up in view mode.
            return;
        }
        setContentView(R.layout.activity_image_gallery);
        Glide.with(this).load(path).into((ImageView) findViewById(R.id.image));
        findViewById(R.id.delete).setOnClickListener(this);
        findViewById(R.id.unlock).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen's own hides and restores bring no new-photo window while it is shown.
        AntiVirusApplication.suppressGalleryDialog = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reset when the screen leaves the foreground, so the new-photo window can appear again
        // elsewhere.
        AntiVirusApplication.suppressGalleryDialog = false;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        // Only the delete and unlock buttons use this listener, so any id other than delete means
        // unlock.
        data.putExtra("action", v.getId() == R.id.delete ? "delete" : "unlock");
        // Sends back the path from the starting intent so the caller can match the answer to the
        // image it opened.
        data.putExtra("data", getIntent().getStringExtra("data"));
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Grid of every image in MediaStore whose file exists, newest first; "lock" hides the selected
     * ones.
     */
    public static class PickFragment extends Fragment implements View.OnClickListener {
        private GalleryAdapter adapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_recent, container, false);
            List<String> paths = new ArrayList<>();
            // Asks only for the file path column, sorted by date_added descending; a null cursor
            // skips the loop and gives an empty grid.
            Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, "date_added desc");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file no longer exists are dropped, so every listed path existed on
                // disk when the grid was built.
                if (path != null && new File(path).exists()) {
                    paths.add(path);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            adapter = new GalleryAdapter(this, paths);
            // Edit mode from the start, so taps toggle selection instead of opening the image.
            adapter.setEditMode(true);
            RecyclerView grid = (RecyclerView) rootView.findViewById(R.id.child_grid);
            grid.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            grid.setAdapter(adapter);
            rootView.findViewById(R.id.select_all).setOnClickListener(this);
            rootView.findViewById(R.id.lock).setOnClickListener(this);
            return rootView;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.select_all) {
                // selectAll only fills the selection map; the full notify is what redraws every
                // check box.
                adapter.selectAll();
                adapter.notifyDataSetChanged();
                return;
            }
            List<String> picked = new ArrayList<>();
            // Sorted positions mapped back through getImages give the picked paths in grid order.
            // With nothing selected the list is empty, but the screen still closes with RESULT_OK.
            for (Integer index : adapter.getSelectedIndices()) {
                picked.add(adapter.getImages().get(index));
            }
            MediaFileUtils.hideFiles(getActivity(), picked);
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }
}
