/*
 * Reads the package's first install time and returns it as an eight-digit yyyyMMdd integer in the
 * device's default time zone.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.batterysaver.data;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StorageUtils {

    /**
     * The install day as yyyyMMdd, so a value compared with today's date (MemoryUtils.getCurrentValue)
     * passes from the day after install on. 0 when the install time is unknown.
     */
    public static int getInstallDate(Context context) {
        try {
            long installTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            // The digits run year, month, day, so integer order matches calendar order, and eight
            // digits stay well below Integer.MAX_VALUE.
            return Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date(installTime)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
