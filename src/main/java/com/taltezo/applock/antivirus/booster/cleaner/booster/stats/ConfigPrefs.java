/*
 * Wraps one lazily opened "config" SharedPreferences file behind static getters and setters. Each
 * method first calls initPrefs, which opens the file once and caches it in a static field, then
 * reads or writes one key. Writes use commit, so each put blocks until the value is saved.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.stats;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltezo.applock.antivirus.booster.cleaner.booster.common.AntiVirusApplication;

public class ConfigPrefs {

    /**
     * Shared by all methods. The first initPrefs call sets it and it is never replaced, so any
     * Context passed on later calls is ignored.
     */
    private static SharedPreferences prefs;

    /**
     * Overloads that take a Context can fill the cache before AntiVirusApplication.instance is
     * used. Both paths open the same "config" file in MODE_PRIVATE.
     */
    public static void initPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
    }

    public static void putString(String name, String value) {
        // The Context here is AntiVirusApplication.instance, so that field must already be set
        // unless prefs was opened earlier through one of the Context overloads.
        initPrefs(AntiVirusApplication.instance);
        prefs.edit().putString(name, value).commit();
    }

    public static String getString(String name, String defaultValue) {
        initPrefs(AntiVirusApplication.instance);
        return prefs.getString(name, defaultValue);
    }

    public static void putInt(String name, int value) {
        initPrefs(AntiVirusApplication.instance);
        prefs.edit().putInt(name, value).commit();
    }

    public static int getInt(String name, int defaultValue) {
        initPrefs(AntiVirusApplication.instance);
        return prefs.getInt(name, defaultValue);
    }

    public static void putBoolean(Context context, String name, boolean val) {
        initPrefs(context);
        prefs.edit().putBoolean(name, val).commit();
    }

    public static void putBoolean(String name, boolean val) {
        initPrefs(AntiVirusApplication.instance);
        prefs.edit().putBoolean(name, val).commit();
    }

    public static boolean getBoolean(Context context, String name, boolean val) {
        initPrefs(context);
        return prefs.getBoolean(name, val);
    }

    public static boolean getBoolean(String name, boolean val) {
        initPrefs(AntiVirusApplication.instance);
        return prefs.getBoolean(name, val);
    }

    public static void putLong(Context context, String name, Long val) {
        initPrefs(context);
        prefs.edit().putLong(name, val).commit();
    }

}
