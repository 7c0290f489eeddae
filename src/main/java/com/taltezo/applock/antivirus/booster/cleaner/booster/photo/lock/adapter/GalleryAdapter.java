/*
 * Shows image paths as Glide thumbnails with optional check boxes and keeps a position-to-Boolean
 * selection. Callers replace or shrink the list with setImages or removeImages, then call
 * notifyDataSetChanged so the grid switches to it. Selection calls change only the map.
 * getSelectedIndices turns the map into sorted positions, which callers map back through
 * getImages.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.adapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.activity.ImageGalleryActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Grid of image paths. In edit mode a tap toggles the image's selection (position to selected);
 * otherwise a tap opens the image in ImageGalleryActivity for request 111, which answers with
 * "action" delete or unlock and "data" = the path. The fragments change the list and then notify,
 * both on the main thread, so the grid shows the list as of the last notify.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ImageHolder> {
    private Fragment fragment;
    private List<String> images;
    /**
     * The list that item count and binding read; it is pointed at images only when the observer
     * below sees a full change.
     */
    private List<String> shown;
    private boolean editMode;
    /**
     * Keys are positions, not paths, so an entry refers to whatever image sits at that position;
     * toggling off leaves a false entry.
     */
    private HashMap<Integer, Boolean> selectionMap = new HashMap<>();

    public GalleryAdapter(Fragment fragment, List<String> images) {
        this.fragment = fragment;
        this.images = images;
        this.shown = images;
        // Observer on the adapter itself: notifyDataSetChanged fires onChanged and points shown at
        // the current images, while notifyItemChanged leaves shown as it is.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                shown = GalleryAdapter.this.images;
            }
        });
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public HashMap<Integer, Boolean> getSelectionMap() {
        return selectionMap;
    }

    public void selectAll() {
        // Marks positions 0 to images.size() - 1; the caller still has to notify before the check
        // boxes update.
        for (int i = 0; i < images.size(); i++) {
            selectionMap.put(i, true);
        }
    }

    public void deselectAll() {
        selectionMap.clear();
    }

    /**
     * Marks the image with this path selected, so the next delete or unlock acts on it.
     */
    public void selectImage(String path) {
        int index = images.indexOf(path);
        if (index >= 0) {
            selectionMap.put(index, true);
        }
    }

    public List<Integer> getSelectedIndices() {
        List<Integer> selected = new ArrayList<>();
        // Only true entries count, and sorting gives ascending positions: toggling 5, 2, 2, 0
        // leaves [0, 5].
        for (Map.Entry<Integer, Boolean> entry : selectionMap.entrySet()) {
            if (entry.getValue()) {
                selected.add(entry.getKey());
            }
        }
        Collections.sort(selected);
        return selected;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Drops the given paths from the grid, for example the ones just deleted or moved.
     */
    public void removeImages(List<String> paths) {
        // Builds a new list instead of editing in place, so shown keeps the old one until the next
        // notifyDataSetChanged. removeAll drops every copy of a given path.
        List<String> left = new ArrayList<>(images);
        left.removeAll(paths);
        images = left;
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        final String path = shown.get(position);
        Glide.with(fragment).load(path).centerCrop().into(holder.image);
        holder.check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // A position never toggled has no entry; the equals check treats that null as unchecked.
        holder.check.setChecked(Boolean.TRUE.equals(selectionMap.get(position)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position when it is clicked, while path was fixed when the
                // holder was bound.
                int index = holder.getAdapterPosition();
                if (editMode) {
                    selectionMap.put(index, !Boolean.TRUE.equals(selectionMap.get(index)));
                    notifyItemChanged(index);
                } else {
                    Intent intent = new Intent(v.getContext(), ImageGalleryActivity.class);
                    intent.putExtra("data", path);
                    // Started from the fragment, so the fragment's onActivityResult receives
                    // request 111.
                    fragment.startActivityForResult(intent, 111);
                }
            }
        });
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView image;
        CheckBox check;

        ImageHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            check = (CheckBox) itemView.findViewById(R.id.check);
        }
    }
}
