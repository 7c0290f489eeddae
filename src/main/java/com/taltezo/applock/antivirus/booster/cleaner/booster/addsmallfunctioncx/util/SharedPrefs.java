/*
 * Provides static accessors over the single preference file "antivirus_shared". Two fixed keys
 * hold the resident-notification toggle as an int and a boolean, and the generic helpers read and
 * write any string or int key. Each write calls commit, which saves to disk before returning.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    public static void setShowEqualBoolean(Context context,
            boolean currentIsVisibleForUser) {
        // The whole class opens the same file name in the same mode, so every accessor shares one
        // store.
        SharedPreferences pre = context.getSharedPreferences(
                "antivirus_shared", context.MODE_APPEND);
        SharedPreferences.Editor edit = pre.edit();
        edit.putBoolean("show_equal_boolean", currentIsVisibleForUser);
        edit.commit();
    }

    public static boolean getShowEqualBoolean(Context context) {
        SharedPreferences pre = context.getSharedPreferences(
                "antivirus_shared", Context.MODE_APPEND);
        // Returns true when the key has never been written.
        return pre.getBoolean("show_equal_boolean",true);
    }

    public static void setShowEqualInt(Context context, int val) {
        SharedPreferences pre = context.getSharedPreferences(
                "antivirus_shared", context.MODE_APPEND);
        SharedPreferences.Editor edit = pre.edit();
        edit.putInt("show_equal_int", val);
        edit.commit();
    }

    public static int getShowEqualInt(Context context) {
        SharedPreferences pre = context.getSharedPreferences(
                "antivirus_shared", Context.MODE_APPEND);
        // Returns 0 when unset, which ControlResidentNotificationActivity treats the same as a
        // stored 0.
        return pre.getInt("show_equal_int", 0);
    }

    public static void putString(String KEY, Context context, String value) {
        SharedPreferences pre = context.getSharedPreferences(
                "antivirus_shared", context.MODE_APPEND);
        SharedPreferences.Editor edit = pre.edit();
        edit.putString(KEY, value);
        edit.commit();
    }

    public static String getString(String KEY, Context context) {
        SharedPreferences pre = context.getSharedPreferences(
                "antivirus_shared", Context.MODE_APPEND);
        // A missing key returns an empty string.
        return pre.getString(KEY, "");
    }

    public static void putInt(String KEY, Context context, int value) {
        SharedPreferences pre = context.getSharedPreferences(
                "antivirus_shared", context.MODE_APPEND);
        SharedPreferences.Editor edit = pre.edit();
        edit.putInt(KEY, value);
        edit.commit();
    }

    public static int getInt(String KEY, Context context) {
        SharedPreferences pre = context.getSharedPreferences(
                "antivirus_shared", Context.MODE_APPEND);
        // A missing key returns 0, which cannot be told apart from a stored 0.
        return pre.getInt(KEY, 0);
    }
}
