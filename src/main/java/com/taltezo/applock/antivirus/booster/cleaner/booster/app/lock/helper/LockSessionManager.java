/*
 * Keeps at most one lock overlay window and its pass receiver in static fields, shared by every
 * caller in the process. showLockView creates both on first use and only retargets the view later.
 * A pass broadcast records the unlocked package and removes both after a short delay.
 * removeLockView is also called directly, for example after a PIN reset.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;

import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.view.LockScreenView;

/**
 * Shows the lock overlay over a locked app in its own window and removes it again, either when the
 * lock screen reports a correct entry or when it leaves to the home screen. The package that was
 * unlocked last stays open until another app comes to the front.
 */
public class LockSessionManager {

    private static final String ACTION_PASSED = "com.androapplite.applock.applicationpassedtest";
    private static final String EXTRA_PACKAGE = "com.androapplite.applock.extra.package.name";

    /**
     * Non-null exactly while the overlay window is attached; removeLockView clears it.
     */
    private static LockScreenView lockView;
    /**
     * Registered together with the window and unregistered together with it, so a pass broadcast
     * only reaches an existing overlay.
     */
    private static BroadcastReceiver passedReceiver;
    /**
     * Read by DetectorService so the app just unlocked is not locked again at once.
     */
    private static String unlockedPackage;

    /**
     * Shows the overlay for the given app, adding its window the first time, and returns it.
     */
    public static LockScreenView showLockView(Context context, String packageName, String activityName) {
        // The application context is used for the window and the receiver, so both outlive the
        // calling activity or service.
        final Context appContext = context.getApplicationContext();
        // The window is added only on the first call after a removal; later calls reuse the
        // attached view and change only its target.
        if (lockView == null) {
            lockView = new LockScreenView(appContext);
            // Full-screen overlay; TYPE_APPLICATION_OVERLAY is the window type for this from
            // Android O, and TYPE_PHONE is used on older versions.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
            getWindowManager(appContext).addView(lockView, params);
            passedReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The package comes from the broadcast extra, so the lock view decides which
                    // app counts as unlocked.
                    unlockedPackage = intent.getStringExtra(EXTRA_PACKAGE);
                    // lets the pass animation (500 ms) play before the window goes
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Removing the view also unregisters this receiver, so the next
                            // showLockView builds a new window and receiver.
                            removeLockView(appContext);
                        }
                    }, 500);
                }
            };
            LocalBroadcastManager.getInstance(appContext).registerReceiver(passedReceiver, new IntentFilter(ACTION_PASSED));
        }
        // The same view is pointed at each new app, so it can be reused for every locked app.
        lockView.setLockTarget(packageName, activityName);
        lockView.setVisibility(View.VISIBLE);
        return lockView;
    }

    /**
     * Each part is checked and cleared on its own, so repeated calls or calls with nothing shown
     * do nothing.
     */
    public static void removeLockView(Context context) {
        Context appContext = context.getApplicationContext();
        if (passedReceiver != null) {
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(passedReceiver);
            passedReceiver = null;
        }
        if (lockView != null) {
            getWindowManager(appContext).removeView(lockView);
            lockView = null;
        }
    }

    /**
     * The overlay currently shown, or null.
     */
    public static LockScreenView getLockView() {
        return lockView;
    }

    public static String getUnlockedPackage() {
        return unlockedPackage;
    }

    public static void setUnlockedPackage(String packageName) {
        unlockedPackage = packageName;
    }

    private static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
