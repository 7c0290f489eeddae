/*
 * Sets the toolbar's title and installs it as the activity's action bar. Then it turns on the up
 * arrow, but only if an action bar is now present.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.stats;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * 把Toolbar设为标题栏,带返回键
 */
public class ToolbarHelper {
    public static void setupToolbar(String title, Toolbar toolbar, AppCompatActivity activity) {
        toolbar.setTitle(title);
        activity.setSupportActionBar(toolbar);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
