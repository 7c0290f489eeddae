/*
 * Stores the last clean time in the "antivirus_shared" preferences file in two forms: as a string
 * under one key and as epoch milliseconds under another. Reading back uses only the millisecond
 * key.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.stats;

import android.content.Context;
import android.content.SharedPreferences;

public class CleanTimePrefs {

    public static void setLastCleanTime(Context context, String lastCleanTime) {
        SharedPreferences sharedPre = context.getSharedPreferences("antivirus_shared", Context.MODE_APPEND);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("last_clean_time", lastCleanTime);
        editor.commit();
    }

    /**
     * Reads the value written by setLastCleanTimeMillis and ignores the string from
     * setLastCleanTime. If nothing is stored it returns the current time, so a caller sees no time
     * passed since the last clean.
     */
    public static long getLastCleanTime(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        SharedPreferences sharedPre = context.getSharedPreferences("antivirus_shared", Context.MODE_APPEND);
        return sharedPre.getLong("last_clean_time_long", currentTimeMillis);
    }

    public static void setLastCleanTimeMillis(Context context, long lastCleanTime) {
        SharedPreferences sharedPre = context.getSharedPreferences("antivirus_shared", Context.MODE_APPEND);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putLong("last_clean_time_long", lastCleanTime);
        editor.commit();
    }

}
