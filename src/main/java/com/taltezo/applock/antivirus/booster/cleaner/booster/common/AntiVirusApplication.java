/*
 * Gives the whole process static access to the application object and its contexts, all assigned
 * in onCreate, and holds two shared flags. The photo vault screens switch suppressGalleryDialog on
 * in onResume and off in onPause.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.common;

import android.app.Application;
import android.content.Context;

/**
 * The application. Its static fields give the rest of the app a Context without one being passed
 * around; all three are set when the process starts.
 */
public class AntiVirusApplication extends Application {
    public static Context context;
    public static Context appContext;
    public static AntiVirusApplication instance;

    // 图片保护时不弹新图片的窗口
    public static boolean suppressGalleryDialog;
    public static boolean notificationEnabled;

    public static AntiVirusApplication getInstance() {
        return instance;
    }

    /**
     * Called when the app lock screen is left with Back for the home screen; the application keeps
     * nothing that has to change then.
     */
    public void onLockScreenBackPressed() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity is created, so getInstance and both
        // contexts are set by the time any screen reads them.
        instance = this;
        context = this;
        appContext = getApplicationContext();
    }
}
