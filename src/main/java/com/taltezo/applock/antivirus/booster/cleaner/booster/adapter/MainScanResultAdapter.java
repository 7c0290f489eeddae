/*
 * Adapter for the list of flagged apps from a scan. Each row loads the icon and label from the
 * entity's ApplicationInfo through PackageManager and shows the engine count from the entity's
 * response. A row tap is passed to the listener together with the row's current adapter position.
 * The caller uses that position to act on the shared list and then refreshes the adapter.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.adapter;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.entity.MD5Entity;

import java.util.List;

/**
 * One row per infected app: icon, name and how many engines flag it. The list is the caller's,
 * so its removals show after notifyDataSetChanged.
 */
public class MainScanResultAdapter extends RecyclerView.Adapter<MainScanResultAdapter.ViewHolder> {
    /**
     * The same list object the caller holds. Removals the caller makes show after a refresh, and
     * the list must not be null because getItemCount calls size on it directly.
     */
    private List<MD5Entity> entities;
    private Activity activity;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public MainScanResultAdapter(List<MD5Entity> entities, Activity activity) {
        this.entities = entities;
        this.activity = activity;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_scan_result, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MD5Entity entity = entities.get(position);
        ApplicationInfo info = entity.getApplicationInfo();
        PackageManager pm = activity.getPackageManager();
        holder.icon.setImageDrawable(info.loadIcon(pm));
        holder.name.setText(info.loadLabel(pm));
        // A missing response counts as 0 positives, so a failed lookup shows the text with 0.
        int positives = entity.getResponse() == null ? 0 : entity.getResponse().getPositives();
        holder.virus.setText(activity.getString(R.string.scan_positives, positives));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setOnItemClickListener has been called.
                if (onItemClickListener != null) {
                    // The position is read at tap time rather than captured at bind time, so a row
                    // that shifted after a removal reports its current index. It is NO_POSITION
                    // (-1) while a layout update is pending.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView virus;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            name = (TextView) itemView.findViewById(R.id.tv_app_name);
            virus = (TextView) itemView.findViewById(R.id.tv_virus);
        }
    }
}
