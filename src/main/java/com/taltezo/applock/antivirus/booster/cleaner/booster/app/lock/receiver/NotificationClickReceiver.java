/*
 * Handles taps on the app lock notification; the boolean extra "isRun" chooses between the two
 * paths. A tap while running shows the lock overlay with no target app and tags it as opened from
 * the notification. Otherwise it turns the lock setting back on, starts the detector and shows the
 * running notification.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.helper.AppLockNotifier;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.helper.AppLockSettings;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.helper.LockSessionManager;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.service.DetectorService;

/**
 * Taps on the app lock notification. "isRun" true (the running notification): the lock view asks
 * for the password, and a correct entry stops the service. "isRun" false: the service runs again.
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getBooleanExtra("isRun", false)) {
            // Package and activity are null because no app is being locked here; the tag lets the
            // lock view tell this case apart.
            LockSessionManager.showLockView(context, null, null)
                    .setTag(R.id.applock_show_lock_view_from, "notification");
        } else {
            // The setting is turned on first, so the detector and the notification see the lock as
            // enabled.
            AppLockSettings.getInstance(context).setServiceEnabled(true);
            context.startService(new Intent(context, DetectorService.class));
            AppLockNotifier.showRunningNotification(context);
        }
    }
}
