/*
 * Hosts the app lock preference screen and turns preference changes into effects while the screen
 * is visible. Three display switches are sent as local broadcasts whose action and extra key are
 * both the preference key. The lock and notification switches stop the detector when the lock is
 * off and then call startLockServices in either case. The theme entry resets the saved themes and
 * sends a "theme" broadcast.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.helper.AppLockSettings;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.service.DetectorService;
import com.taltezo.applock.antivirus.booster.cleaner.booster.base.UnLockPreferActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.ServiceStarter;

/**
 * App lock settings. The keypad switches reach an open lock screen as local broadcasts named after
 * their keys; the lock and notification switches restart or stop the lock service.
 */
public class UserPreferenceActivity extends UnLockPreferActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.app_lock_preferences);
        // Tapping the theme entry removes both saved theme keys instead of opening a chooser.
        findPreference("theme").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // back to the default look
                PreferenceManager.getDefaultSharedPreferences(UserPreferenceActivity.this).edit()
                        .remove("num_theme").remove("pattern_theme").commit();
                // Listeners get only the bare action; they have to read the themes back
                // themselves.
                LocalBroadcastManager.getInstance(UserPreferenceActivity.this).sendBroadcast(new Intent("theme"));
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered in onResume and removed in onPause, so preference changes
        // made while this screen is hidden send no broadcasts.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // For example, turning on "random_keyboard" sends an Intent with action "random_keyboard"
        // and a boolean extra "random_keyboard" = true.
        if ("pattern_visible".equals(key) || "vibration_feedback".equals(key) || "random_keyboard".equals(key)) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(
                    new Intent(key).putExtra(key, prefs.getBoolean(key, false)));
        } else if ("service_enabled".equals(key) || "notification_enabled".equals(key)) {
            // Turning the lock off stops the detector first; startLockServices still runs
            // afterwards for both switches.
            if (!AppLockSettings.getInstance(this).isLockEnabled()) {
                stopService(new Intent(this, DetectorService.class));
            }
            ServiceStarter.startLockServices(this);
        }
    }
}
