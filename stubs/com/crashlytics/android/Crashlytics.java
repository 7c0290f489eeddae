// Stand-in for Crashlytics, which is not served by Maven Central: a logged exception goes to the log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final Crashlytics instance = new Crashlytics();

    public static Crashlytics getInstance() {
        return instance;
    }

    /**
     * Only logs here, whereas Crashlytics records the throwable as a non-fatal report.
     */
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logException", throwable);
    }
}
