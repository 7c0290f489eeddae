/*
 * Each boolean is stored beside a long under key + "_expire" that holds its expiry time in
 * milliseconds. Every read compares the clock against that value.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.stats;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences whose values can expire. A value put with a lifetime reads as the default once that
 * many minutes have passed.
 */
public class PrefsManager {

    private SharedPreferences prefs;

    private PrefsManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("prefs_manager", Context.MODE_PRIVATE);
    }

    public static PrefsManager getInstance(Context context) {
        // Each call builds a new wrapper over the same preference file, so all instances see the
        // same values.
        return new PrefsManager(context);
    }

    /**
     * Stores the value until lifetimeMinutes have passed, e.g. 10 keeps it for ten minutes.
     */
    public void putBoolean(String key, boolean value, int lifetimeMinutes) {
        // The lifetime is turned into milliseconds and added to now, e.g. 10 minutes adds 600000
        // ms.
        long expireTime = System.currentTimeMillis() + lifetimeMinutes * 60 * 1000L;
        // commit writes both entries synchronously, so a read straight after sees the new value
        // and its expiry together.
        prefs.edit().putBoolean(key, value).putLong(key + "_expire", expireTime).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        // A key stored without a lifetime has no expiry entry, and Long.MAX_VALUE keeps it from
        // ever expiring.
        long expireTime = prefs.getLong(key + "_expire", Long.MAX_VALUE);
        if (System.currentTimeMillis() >= expireTime) {
            return defValue;
        }
        return prefs.getBoolean(key, defValue);
    }
}
