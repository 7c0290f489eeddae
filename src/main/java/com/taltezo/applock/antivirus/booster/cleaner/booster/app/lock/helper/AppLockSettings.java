/*
 * Reads and writes the app lock settings in the default SharedPreferences, each setter committing
 * at once. The locked package list is one string, split on read and rebuilt on each change. The
 * two passwords are stored separately, and either one alone counts as configured.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * App lock settings, kept in the default SharedPreferences. Locked packages are stored joined by
 * ";" under "application_list". The lock is on ("service_enabled") and the notification is shown
 * ("notification_enabled") unless turned off.
 */
public class AppLockSettings {

    /**
     * Replaced whenever a call arrives with a different application context.
     */
    private static volatile AppLockSettings instance;

    private final Context appContext;
    private final SharedPreferences prefs;

    private AppLockSettings(Context appContext) {
        this.appContext = appContext;
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    /**
     * One instance per application context.
     */
    public static AppLockSettings getInstance(Context context) {
        // Instances are compared by application context, so calls from activities, services and
        // receivers of one process share one instance.
        Context appContext = context.getApplicationContext();
        AppLockSettings settings = instance;
        // The instance is replaced whenever the cached one belongs to another context.
        if (settings == null || settings.appContext != appContext) {
            synchronized (AppLockSettings.class) {
                settings = new AppLockSettings(appContext);
                instance = settings;
            }
        }
        return settings;
    }

    public String getPatternPassword() {
        return prefs.getString("pattern_password", null);
    }

    public void setPatternPassword(String password) {
        prefs.edit().putString("pattern_password", password).commit();
    }

    public String getNumberPassword() {
        return prefs.getString("number_password", null);
    }

    public void setNumberPassword(String password) {
        prefs.edit().putString("number_password", password).commit();
    }

    /**
     * Configured once any app lock password has been set.
     */
    public boolean isConfigured() {
        // The PIN and the pattern are independent; either non-empty one makes the lock configured.
        return !TextUtils.isEmpty(getPatternPassword()) || !TextUtils.isEmpty(getNumberPassword());
    }

    public boolean isLockEnabled() {
        // Missing keys read as true, so the lock and the notification are on until switched off.
        return prefs.getBoolean("service_enabled", true);
    }

    public void setServiceEnabled(boolean enabled) {
        prefs.edit().putBoolean("service_enabled", enabled).commit();
    }

    public void setServiceRunning(boolean running) {
        prefs.edit().putBoolean("service_running", running).commit();
    }

    public boolean isNotificationEnabled() {
        return prefs.getBoolean("notification_enabled", true);
    }

    public void setNotificationEnabled(boolean enabled) {
        prefs.edit().putBoolean("notification_enabled", enabled).commit();
    }

    public String[] getLockedPackages() {
        String list = prefs.getString("application_list", "");
        // An empty string would split into one empty name, so it is mapped to an empty array.
        return TextUtils.isEmpty(list) ? new String[0] : list.split(";");
    }

    public boolean isLocked(String packageName) {
        return Arrays.asList(getLockedPackages()).contains(packageName);
    }

    /**
     * Adds or removes one package from the locked list.
     */
    public void setLocked(String packageName, boolean locked) {
        // The package is removed before it is added again, so a package is never added twice. For
        // example, "b;a" with setLocked("a", true) gives "b;a", and setLocked("a", false) gives
        // "b".
        List<String> packages = new ArrayList<>(Arrays.asList(getLockedPackages()));
        packages.remove(packageName);
        if (locked) {
            packages.add(packageName);
        }
        // An empty list joins to "", which getLockedPackages reads back as no packages.
        prefs.edit().putString("application_list", TextUtils.join(";", packages)).commit();
    }
}
