/*
 * RecyclerView adapter for the app-lock list. setData installs the caller's list, and each bound
 * row shows the label, the icon and a lock mark taken from AppInfo.selected. A tap flips selected,
 * writes the new state to AppLockSettings under the package name and updates that row's mark. The
 * list object, the stored setting and the visible row therefore stay in step without a rebind.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.adapter;

import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.helper.AppLockSettings;
import com.taltezo.applock.antivirus.booster.cleaner.booster.bean.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of launcher apps. A tap locks or unlocks the app in AppLockSettings.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {

    private final FragmentActivity activity;
    /**
     * Starts empty, so the adapter reports zero rows before setData is called.
     */
    private List<AppInfo> data = new ArrayList<>();

    public AppListAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setData(List<AppInfo> data) {
        // Keeps the caller's list reference without copying it and without notifying. The rows
        // change only once the caller triggers a refresh. A null list is allowed because
        // getItemCount checks for it.
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_app_lock, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final AppInfo info = data.get(position);
        holder.label.setText(info.label);
        try {
            // A package that is no longer installed throws NameNotFoundException, and the launcher
            // icon is shown in its place.
            holder.icon.setImageDrawable(activity.getPackageManager().getApplicationIcon(info.packageName));
        } catch (PackageManager.NameNotFoundException e) {
            holder.icon.setImageResource(R.mipmap.ic_launcher);
        }
        holder.lockState.setSelected(info.selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener closes over this row's AppInfo. Toggling changes the shared object,
                // so a later rebind shows the new state.
                info.selected = !info.selected;
                AppLockSettings.getInstance(activity).setLocked(info.packageName, info.selected);
                holder.lockState.setSelected(info.selected);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null data yields zero rows rather than a crash.
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;
        final ImageView lockState;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_app_icon);
            label = (TextView) itemView.findViewById(R.id.tv_app_label);
            lockState = (ImageView) itemView.findViewById(R.id.iv_app_lock);
        }
    }
}
