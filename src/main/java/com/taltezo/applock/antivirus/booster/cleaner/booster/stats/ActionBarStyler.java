/*
 * Static helpers that colour an activity's bars; applyColor wraps a colour in a ColorDrawable and
 * passes it to applyBackground.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.stats;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * 标题栏和状态栏着色
 */
public class ActionBarStyler {
    /**
     * Gives the action bar, when there is one, this background; a plain colour also tints the
     * status bar.
     */
    public static void applyBackground(Activity activity, Drawable drawable) {
        // An activity that is not an AppCompatActivity, or has no support action bar, gets no
        // action bar change.
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(drawable);
            }
        }
        // The status bar colour needs API 21, and only a plain ColorDrawable gives a single colour
        // to use; with any other drawable the status bar is left as it is.
        if (Build.VERSION.SDK_INT >= 21 && drawable instanceof ColorDrawable) {
            activity.getWindow().setStatusBarColor(((ColorDrawable) drawable).getColor());
        }
    }

    public static void applyColor(Activity activity, int color) {
        applyBackground(activity, new ColorDrawable(color));
    }
}
