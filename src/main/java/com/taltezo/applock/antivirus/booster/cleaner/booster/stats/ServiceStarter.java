/*
 * Starts the app's background services and updates the app-lock notification to match the saved
 * lock settings. startAll runs the app-lock step first, then starts the gallery, call and battery
 * services. Only the app-lock step checks settings; the other three services are started on every
 * call.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.stats;

import android.content.Context;
import android.content.Intent;

import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.helper.AppLockNotifier;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.helper.AppLockSettings;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.service.DetectorService;
import com.taltezo.applock.antivirus.booster.cleaner.booster.batterysaver.service.BatteryService;
import com.taltezo.applock.antivirus.booster.cleaner.booster.call.blacker.service.CallDetectService;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.GalleryService;

/*
    Util class to start different kinds of services
 */
public class ServiceStarter {

    public static void startAll(Context context) {
        startLockServices(context);
        startGalleryService(context);
        startCallService(context);
        startBatteryService(context);
    }

    public static void startLockServices(Context context) {
        final AppLockSettings settings = AppLockSettings.getInstance(context);
        // Nothing is done for app lock until its settings are configured.
        if (settings.isConfigured()) {
            if (settings.isLockEnabled()) {
                System.out.println("AppListActivity.onStart1");
                context.startService(new Intent(context, DetectorService.class));
            } else {
                System.out.println("AppListActivity.onStart2");
                // With lock turned off the detector service is not started, and the settings
                // record that it is not running.
                settings.setServiceRunning(false);
            }

            // The notification follows the lock state: a running notice when lock is on, a stopped
            // notice when it is off. With notifications disabled, false is written back to the
            // settings and any app-lock notification is cancelled.
            if (settings.isNotificationEnabled()) {
                if (settings.isLockEnabled()) {
                    System.out.println("AppListActivity.onStart3");
                    AppLockNotifier.showRunningNotification(context);
                } else {
                    System.out.println("AppListActivity.onStart4");
                    AppLockNotifier.showStoppedNotification(context);
                }
            } else {
                System.out.println("AppListActivity.onStart5");
                settings.setNotificationEnabled(false);
                AppLockNotifier.cancelNotifications(context);
            }
        }

    }

    public static void startGalleryService(Context context) {
        context.startService(new Intent(context, GalleryService.class));
    }

    public static void startCallService(Context context) {
        context.startService(new Intent(context, CallDetectService.class));
    }

    public static void startBatteryService(Context context) {
        context.startService(new Intent(context, BatteryService.class));
    }
}
