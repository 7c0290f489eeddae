/*
 * Only turns on RecyclerView auto-measure, so the list's height comes from its laid-out rows.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical list that measures to the full height of its rows, so it can sit inside a scrolling
 * page.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }
}
