/*
 * Sizes a ListView so that all its rows show at once: its layout height is set to the sum of every
 * row's height plus the dividers.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.stats;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Utility methods for ListViews
 */
public class ListViewUtil {


    public static void setListViewHeight(ListView mListView) {
        ListAdapter listAdapter = mListView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, mListView);
                // A measure spec of zero means UNSPECIFIED, so each freshly built row reports its
                // natural height.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = mListView.getLayoutParams();
            // Dividers sit only between rows. Three rows of 50 pixels with a 2-pixel divider give
            // 150 + 2 × 2 = 154, and an empty adapter gives 0.
            params.height = totalHeight + (mListView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
            mListView.setLayoutParams(params);

        }
    }
}
