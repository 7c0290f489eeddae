/*
 * Grid adapter for lock-screen themes. Glide loads each theme's image, and a row is marked when
 * its theme id equals SELECTED_THEME_ID in ConfigPrefs. A tap stores that theme's id and rebinds
 * every row, so the old mark clears and the new one appears. The stored preference is the only
 * record of the selection; the adapter keeps none of its own.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.bean.ScreenThemeEntity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.ConfigPrefs;

import java.util.ArrayList;

/**
 * Grid of lock screen themes. A tap chooses the theme (SELECTED_THEME_ID) that the lock screen
 * shows; the chosen one is marked.
 */
public class RvLockAdapter extends RecyclerView.Adapter<RvLockAdapter.ViewHolder> {

    private final Activity activity;
    private final ArrayList<ScreenThemeEntity> themes;

    public RvLockAdapter(Activity activity, ArrayList<ScreenThemeEntity> themes) {
        this.activity = activity;
        this.themes = themes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_lock_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ScreenThemeEntity theme = themes.get(position);
        // DiskCacheStrategy.ALL keeps both the source and the resized image on disk, so scrolling
        // back does not load them again.
        Glide.with(activity).load(theme.getImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image);
        // A theme with a null id is never marked.
        holder.selected.setVisibility(theme.getThemeId() != null
                && theme.getThemeId().equals(ConfigPrefs.getString("SELECTED_THEME_ID", "")) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigPrefs.putString("SELECTED_THEME_ID", theme.getThemeId());
                // The previously marked row is not tracked, so the whole set is rebound to move
                // the mark.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return themes == null ? 0 : themes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView selected;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_theme);
            selected = (ImageView) itemView.findViewById(R.id.iv_theme_selected);
        }
    }
}
