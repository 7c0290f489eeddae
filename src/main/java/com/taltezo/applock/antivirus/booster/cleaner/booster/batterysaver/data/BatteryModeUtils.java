/*
 * Holds process-wide static state for the battery saver screens and the index-aligned standby time
 * tables. It also reads and writes the mobile data switch in a way that depends on the Android
 * version.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.batterysaver.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * State shared by the battery saver screens, the standby time tables and the mobile data toggle.
 */
public class BatteryModeUtils {

    /** Screen size class (Configuration.SCREENLAYOUT_SIZE_*), set by BatteryMainActivity. */
    public static int deviceSize;

    /**
     * Being static, it is false again whenever the process restarts.
     */
    public static boolean modeChanged;

    /** Set once BT_Brightness_Progress has saved a "brightness" value. */
    public static boolean isBrightnessSet;

    /**
     * The three standby tables are index-aligned. The first five values are seconds, the rest
     * minutes, as BT_Advance_Customized_Mode converts them.
     */
    public static final String[] standbyTimeLabels = {"15 seconds", "30 seconds", "45 seconds", "60 seconds",
            "90 seconds", "2 minutes", "5 minutes", "10 minutes", "30 minutes"};

    /**
     * This is the same array object as standbyTimeLabels, so a change to either shows in both.
     */
    public static final String[] standbyTimeOptions = standbyTimeLabels;

    /**
     * Index 4 is 90 seconds and index 5 is 2 minutes; the unit switches at index 5.
     */
    public static final int[] standbyTimeValues = {15, 30, 45, 60, 90, 2, 5, 10, 30};

    public static boolean isMobileDataEnabled(Context context) throws Exception {
        // From O on, TelephonyManager answers directly. Any failure, such as a missing permission
        // or, before O, a missing hidden method, reaches the caller as an exception.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).isDataEnabled();
        }
        // Before O only the hidden ConnectivityManager method exists.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reflection looks the method up by name; if it is absent, getMethod throws
        // NoSuchMethodException.
        return (Boolean) ConnectivityManager.class.getMethod("getMobileDataEnabled").invoke(manager);
    }

    /**
     * Needs MODIFY_PHONE_STATE, which only system apps hold; otherwise this throws and the callers log it.
     */
    public static void setMobileDataEnabled(boolean enabled, Context context) throws Exception {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(enabled);
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager.class.getMethod("setMobileDataEnabled", boolean.class).invoke(manager, enabled);
    }
}
