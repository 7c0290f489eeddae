/*
 * Formats the current time as month and day. A new SimpleDateFormat is built on every call, so no
 * formatter that isn't thread-safe is shared between callers.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.stats.format;

import java.text.SimpleDateFormat;

/**
 * Today's date for the lock screens. Time and weekday come from stats.DateFormatUtil.
 */
public class TimeFormatUtils {

    /**
     * Uses the device's default locale. Example output: "Dec 16" with abs set, else "December 16".
     */
    public static String formatToday(boolean abs) {
        return new SimpleDateFormat(abs ? "MMM d" : "MMMM d").format(System.currentTimeMillis());
    }
}
