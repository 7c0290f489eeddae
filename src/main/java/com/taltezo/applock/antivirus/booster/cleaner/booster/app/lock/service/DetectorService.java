/*
 * Polls on the main thread for the app in front and shows the lock overlay when a locked app
 * appears. checkTask runs checkForegroundApp and then schedules itself again, until onDestroy
 * removes it. Only a change of front package is acted on, and the package last unlocked through
 * LockSessionManager is exempt until another app comes forward. The running state is kept both in
 * a static flag and in the settings.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.service;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.helper.AppLockSettings;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.helper.LockSessionManager;

import java.util.List;

/**
 * Watches the app in front and covers a locked one with the lock view. The front app is checked
 * every CHECK_INTERVAL ms; only a change of app is acted on.
 */
public class DetectorService extends Service {

    /**
     * Static, so it guards against starting a second polling loop while this one runs.
     */
    public static boolean isRunning = false;

    /**
     * Polling period in milliseconds, for example about three checks per second.
     */
    private static final long CHECK_INTERVAL = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String lastPackage;

    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            checkForegroundApp();
            // Scheduled again after each check, so checks never overlap on the main thread.
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated startService calls reach here too; the flag keeps checkTask from being posted
        // twice.
        if (!isRunning) {
            isRunning = true;
            AppLockSettings.getInstance(this).setServiceRunning(true);
            handler.post(checkTask);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removing the task stops the loop, since it reschedules itself only from run.
        handler.removeCallbacks(checkTask);
        isRunning = false;
        AppLockSettings.getInstance(this).setServiceRunning(false);
        super.onDestroy();
    }

    void checkForegroundApp() {
        String[] front = getForegroundApp();
        // A repeat of the same front package does nothing, so an app stays covered or open until
        // another one comes forward.
        if (front == null || front[0].equals(lastPackage)) {
            return;
        }
        lastPackage = front[0];
        // an unlocked app stays open until another app comes to the front
        if (!front[0].equals(LockSessionManager.getUnlockedPackage())) {
            LockSessionManager.setUnlockedPackage(null);
            // This app's own package is never covered, even if it appears in the locked list.
            if (!front[0].equals(getPackageName()) && AppLockSettings.getInstance(this).isLocked(front[0])) {
                LockSessionManager.showLockView(this, front[0], front[1]);
            }
        }
    }

    /**
     * Package and activity of the app that came to the front last, or null if unknown.
     */
    private String[] getForegroundApp() {
        // The last MOVE_TO_FOREGROUND event in the past hour wins; with no such event the result
        // is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            long now = System.currentTimeMillis();
            // The end time is now + 1, which includes events stamped with the current millisecond.
            UsageEvents events = usageStatsManager.queryEvents(now - 60 * 60 * 1000, now + 1);
            UsageEvents.Event event = new UsageEvents.Event();
            String[] front = null;
            while (events != null && events.hasNextEvent()) {
                events.getNextEvent(event);
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    front = new String[]{event.getPackageName(), event.getClassName()};
                }
            }
            return front;
        }
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Before Lollipop, the top activity of the most recent task is used instead.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return null;
        }
        return new String[]{tasks.get(0).topActivity.getPackageName(), tasks.get(0).topActivity.getClassName()};
    }
}
