/*
 * Reads RAM figures from ActivityManager.MemoryInfo and disk figures from StatFs, and starts other
 * apps by intent. Every disk size is a block count times the block size in long arithmetic:
 * 1,000,000 blocks of 4096 bytes is 4,096,000,000 bytes, past the int range. Internal storage is
 * the data directory and external storage is the primary external directory. Each call takes a
 * fresh reading.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.stats;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

/**
 * Memory and storage figures, in bytes, and app starts. The install check is
 * util/AppLauncher.isPackageInstalled, the browser page util/AppLauncher.openStorePage.
 */
public class AppUtils {
    public static long getAvailableMemory(Context context) {
        return memoryInfo(context).availMem;
    }

    public static long getTotalMemory(Context context) {
        return memoryInfo(context).totalMem;
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    public static boolean hasExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long getExternalStorageTotal() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    public static long getExternalStorageUsed() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Used space is total blocks minus available blocks, times the block size.
        return (stat.getBlockCountLong() - stat.getAvailableBlocksLong()) * stat.getBlockSizeLong();
    }

    public static long getInternalStorageTotal() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    public static long getInternalStorageUsed() {
        // Total minus free: 32 GB total with 12 GB free reports 20 GB used.
        return getInternalStorageTotal() - getAvailableStorage(null);
    }

    /** Free bytes of the internal storage. */
    public static long getAvailableStorage(Context context) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public static long getTotalStorage(Context context) {
        return getInternalStorageTotal();
    }

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // Does nothing when the package has no launch intent, for example when it is not
        // installed.
        if (intent != null) {
            // NEW_TASK lets the start work from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the app's page in the store app; false when no store app takes it.
     */
    public static boolean openInMarket(Context context, String packageName, String from) {
        // %3D keeps the equals sign inside the referrer value instead of splitting it into another
        // URL parameter.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName + "&referrer=utm_source%3D" + from));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking for a receiving activity first avoids the exception startActivity throws when
        // nothing can handle the intent.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
