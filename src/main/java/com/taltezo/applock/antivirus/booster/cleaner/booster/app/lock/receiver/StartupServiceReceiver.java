/*
 * Service that opens lock screens each time the screen turns off while it runs. A receiver
 * registered in onCreate calls showLockScreens, which picks a charging or not-charging screen from
 * the battery state and the preferences. It then starts a password or sliding lock screen.
 * Activities started later open on top, so the lock screen covers the charging screen.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.receiver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.taltezo.applock.antivirus.booster.cleaner.booster.activity.ScreenChargeActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.activity.ScreenNoChargingActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.util.SharedPrefs;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.activity.LockScreenActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.activity.SlidingLockActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.util.PasswordStore;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.ConfigPrefs;

/**
 * Started (startService) once the user has chosen a lock screen. While it runs, every screen-off
 * opens the chosen screens, so they are up when the screen comes back on:
 * the charging screen ("smart_charge") or the not-charging screen ("isHomeScreenLock"), and on top
 * of it the password lock screen when a phone-lock password is stored, else the sliding lock
 * screen when the user chose it (SPAONKEYDOWN = 112).
 */
public class StartupServiceReceiver extends Service {

    /**
     * Held in a field so onDestroy can unregister the same instance.
     */
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                showLockScreens();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // SCREEN_OFF reaches only receivers registered in code
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed; onCreate then registers the
        // receiver again.
        return START_STICKY;
    }

    private void showLockScreens() {
        // A null receiver returns the last sticky battery broadcast without registering anything.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // With no battery broadcast, status 0 matches neither charging state, so the device is
        // treated as not charging.
        int status = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
        // Only one of the two screens can start: charging checks only "smart_charge", and not
        // charging checks only "isHomeScreenLock".
        if (charging) {
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("smart_charge", false)) {
                startLockActivity(ScreenChargeActivity.class);
            }
        } else if (ConfigPrefs.getBoolean(this, "isHomeScreenLock", false)) {
            startLockActivity(ScreenNoChargingActivity.class);
        }

        // This check is independent of the battery branch and starts after it, so its screen ends
        // up on top.
        PasswordStore store = PasswordStore.getInstance(this);
        // A stored password of either kind takes precedence over the sliding lock.
        if (!TextUtils.isEmpty(store.getGesturePassword()) || !TextUtils.isEmpty(store.getNumberPassword())) {
            startLockActivity(LockScreenActivity.class);
        } else if (SharedPrefs.getInt("SPAONKEYDOWN", this) == 112) {
            startLockActivity(SlidingLockActivity.class);
        }
    }

    private void startLockActivity(Class<?> activity) {
        startActivity(new Intent(this, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver from onCreate; after that, screen-off events open nothing.
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
