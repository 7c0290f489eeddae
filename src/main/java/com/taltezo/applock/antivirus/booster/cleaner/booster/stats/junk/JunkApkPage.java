/*
 * Shows the scanned APK files as one expandable row of the junk-cleaning screen. The row holds a
 * checkbox list of the APKs, a running total of the selected bytes and a clean action that deletes
 * the chosen files. The list comes from JunkCache and is reloaded by refreshSelection and
 * refreshSize. Selection is kept in the static selectedMap, keyed by list position, together with
 * the selectedSize byte total. The adapter fills both the first time it counts a non-empty list,
 * checkbox clicks adjust them, and clean deletes the file at each position mapped to true.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.stats.junk;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.bean.junk.JunkApkInfo;
import com.taltezo.applock.antivirus.booster.cleaner.booster.view.cleanview.CleanItemRow;
import com.taltezo.applock.antivirus.booster.cleaner.booster.view.cleanview.expandview.ExpandableLayout;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class JunkApkPage extends CleanItemRow {

    /**
     * Stays true until the adapter first sees a non-empty list, so the select-all step runs only
     * once per page.
     */
    boolean initialized = true;
    /**
     * Static, so it is shared by every page instance. Its keys are positions in apkList, so the
     * map and the list must stay in the same order.
     */
    private static HashMap<Integer, Boolean> selectedMap = new HashMap<>();
    private List<JunkApkInfo> apkList;
    private ListView listView;
    private ApkAdapter adapter;
    /**
     * Byte total of the selected APKs. It starts at 0 and is changed only by refreshSelectedSize
     * and by checkbox clicks.
     */
    private long selectedSize = 0;

    public JunkApkPage(Context context, JunkScanner scanner) {
        super(context, scanner);
        apkList = JunkCache.getApkList();

    }

    private void refreshSelectedSize() {

        // Marks every APK as selected and adds each size to selectedSize. Example: sizes of 1000
        // and 2000 bytes, starting from 0, give a total of 3000 and a map of {0=true, 1=true}. The
        // header texts are rewritten on each pass, so they end showing the full total.
        selectedMap.clear();
        for (int i = 0; i < apkList.size(); i++) {
            selectedSize = selectedSize + apkList.get(i).size;
            String size = Formatter.formatFileSize(context, selectedSize);
            String select = String.format(context.getResources().getString(R.string.junk_selected), Formatter.formatFileSize(context, selectedSize));
            selectedText.setText(select);
            sizeText.setText(size);
            getSelectedMap().put(i, true);
        }

    }

    public static HashMap<Integer, Boolean> getSelectedMap() {
        return selectedMap;
    }

    public static void setSelectedMap(HashMap<Integer, Boolean> selectedMap) {
        JunkApkPage.selectedMap = selectedMap;
    }

    @Override
    protected void initView() {
        // Puts the inherited header views into a collapsed state showing a zero total, before any
        // APK has been counted.
        loadingView.setVisibility(View.GONE);
        selectedText.setVisibility(View.VISIBLE);
        title.setText(R.string.junk_apk);
        String select = String.format(context.getResources().getString(R.string.junk_selected), "0B");
        selectedText.setText(select);
        sizeText.setText("0B");
        checkBox.setVisibility(View.INVISIBLE);
        icon.setImageResource(R.mipmap.jun_apk);
        arrowImage.setVisibility(View.VISIBLE);

        listView = (ListView) contentView.findViewById(R.id.lv_junk_details);
        adapter = new ApkAdapter(JunkApkPage.this);
        listView.setAdapter(adapter);
        // Only the arrow icon reacts to the header: it switches between the close and open images
        // as the section expands and collapses.
        expandLayout.setOnHeaderClickedListener(new ExpandableLayout.OnHeaderClickedListener() {
            @Override
            public void onClick() {

            }

            @Override
            public void onExpand() {
                arrowImage.setImageResource(R.mipmap.junk_details_close);
            }

            @Override
            public void onCollapse() {
                arrowImage.setImageResource(R.mipmap.junk_details_open);
            }
        });

    }

    @Override
    public void refreshSelection() {

        if (apkList != null && apkList.size() > 0) {
            totalSize = 0;
            for (int i = 0; i < apkList.size(); i++) {
                if (apkList.get(i).isSelected) {
                }
            }
        } else {
            // With no APKs held, the list is fetched again from JunkCache and the adapter is told
            // to redraw.
            try {
                apkList = JunkCache.getApkList();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void refreshSize() {
        apkList = JunkCache.getApkList();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        // When the header total reads exactly "0.00B", the row shows an unchecked checkbox and
        // hides the expand arrow.
        if ("0.00B".equals(sizeText.getText().toString())) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(false);
            arrowImage.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public long getSelectedSize() {
        totalSize = 0;
        // Reports the selectedSize kept up to date by clicks, and copies it into the inherited
        // totalSize.
        totalSize = selectedSize;
        return totalSize;
    }


    @Override
    public void clean() {
        if (apkList != null && apkList.size() != 0) {
            // Walks positions from 0 up to the map's size and deletes the APK at each position
            // mapped to true. If one deletion throws, the exception is printed and the loop goes
            // on with the rest.
            for (int i = 0; i < selectedMap.size(); i++) {
                selectedMap.get(i);
                if (selectedMap.get(i)) {
                    try {
                        SizeFormatter.deleteFile(new File(apkList.get(i).apkPath));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }


    }


    private class ApkAdapter extends BaseAdapter {
        private CleanItemRow parentView;

        public ApkAdapter(CleanItemRow junkApkPage) {
            parentView = junkApkPage;
        }

        @Override
        public int getCount() {
            if (apkList != null) {

                // Counting has a side effect: the first non-empty count runs refreshSelectedSize,
                // which fills selectedMap and the totals.
                if (initialized && apkList.size() != 0) {
                    initialized = false;
                    refreshSelectedSize();

                }

                return apkList.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, final ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // A row is inflated only when no recycled view is passed in; otherwise the ViewHolder
            // stored in the view's tag is reused.
            if (view == null) {
                view = View.inflate(viewGroup.getContext(), R.layout.view_item_junk_details, null);
                viewHolder = new ViewHolder();
                viewHolder.checkBox = (CheckBox) view.findViewById(R.id.cb_junk_details);
                viewHolder.sizeText = (TextView) view.findViewById(R.id.tv_junk_details_size);
                viewHolder.nameText = (TextView) view.findViewById(R.id.tv_junk_details_name);
                viewHolder.iconView = (ImageView) view.findViewById(R.id.iv_junk_details_icon);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Damaged APKs have no name or icon, so a fixed label and image are shown instead.
            if (!apkList.get(position).isDamaged) {
                viewHolder.nameText.setText(apkList.get(position).appName);
                viewHolder.iconView.setImageDrawable(apkList.get(position).icon);
            } else {
                viewHolder.nameText.setText(viewGroup.getContext().getResources().getString(R.string.damaged_apk));
                viewHolder.iconView.setImageResource(R.mipmap.junk_damaged_apk);
            }

            // The box starts from isSelected. Clicks update selectedMap, the sizes and isSelected.
            viewHolder.checkBox.setChecked(apkList.get(position).isSelected);
            viewHolder.sizeText.setText(SizeFormatter.formatSize(apkList.get(position).size) + "");
            // The listener is set again on every bind, so a recycled row acts on its current
            // position.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks do nothing until selectedMap has been filled. Example: with
                    // selectedSize at 3000, unchecking a 1000-byte APK gives 2000, and checking it
                    // again restores 3000.
                    if (selectedMap != null && selectedMap.size() > 0) {

                        if (selectedMap.get(position)) {
                            selectedSize = selectedSize - apkList.get(position).size;
                            String size = Formatter.formatFileSize(context, selectedSize);
                            String select = String.format(context.getResources().getString(R.string.junk_selected), Formatter.formatFileSize(context, selectedSize));
                            selectedText.setText(select);
                            sizeText.setText(size);

                            selectedMap.put(position, false);
                            setSelectedMap(selectedMap);


                        } else {
                            selectedSize = selectedSize + apkList.get(position).size;
                            String size = Formatter.formatFileSize(context, selectedSize);
                            String select = String.format(context.getResources().getString(R.string.junk_selected), Formatter.formatFileSize(context, selectedSize));
                            selectedText.setText(select);
                            sizeText.setText(size);
                            selectedMap.put(position, true);
                            setSelectedMap(selectedMap);


                        }
                        apkList.get(position).isSelected = selectedMap.get(position);
                        // parentView is this page, so refreshSelection runs on it after every
                        // click.
                        parentView.refreshSelection();
                    }
                }
            });

            return view;
        }

        class ViewHolder {
            ImageView iconView;
            TextView sizeText;
            TextView nameText;
            CheckBox checkBox;
        }
    }
}
