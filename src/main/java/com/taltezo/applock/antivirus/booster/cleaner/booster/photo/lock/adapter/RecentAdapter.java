/*
 * Same GalleryAdapter grid with edit mode switched on at construction, so taps toggle selection
 * and never open ImageGalleryActivity.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.adapter;

import android.support.v4.app.Fragment;

import java.util.List;

/**
 * Grid of recent images, always selectable: a tap toggles an image for locking.
 */
public class RecentAdapter extends GalleryAdapter {

    public RecentAdapter(Fragment fragment, List<String> images) {
        super(fragment, images);
        setEditMode(true);
    }
}
