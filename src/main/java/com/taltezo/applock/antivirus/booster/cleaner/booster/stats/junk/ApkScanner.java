/*
 * Gathers data about APK files for junk cleaning. listInstalledPackages returns the package names
 * of installed apps. buildApkInfo reads an APK file from storage into a JunkApkInfo holding its
 * name, icon, version, size and path.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.stats.junk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.bean.junk.JunkApkInfo;
import com.taltezo.applock.antivirus.booster.cleaner.booster.common.AntiVirusApplication;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.EventTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApkScanner {

    private static final String installApkPath = Environment.getExternalStorageDirectory().getPath()
            + "/Android/data/cm.security.booster.applock/file/installApk.txt";

    public static List<String> listInstalledPackages(Context context) {
        final List<PackageInfo> packages = context.getPackageManager().
                getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        for (PackageInfo pi : packages) {
            packageNames.add(pi.packageName);
        }
        return packageNames;
    }

    public static JunkApkInfo buildApkInfo(Context context, File apkFile) {
        JunkApkInfo info;
        //apk info
        String apkPath = apkFile.getAbsolutePath();
        PackageManager pm = context.getPackageManager();
        // Returns null when the file cannot be parsed as a package, and the entry is then marked
        // damaged. A damaged entry gets only the selection flag, size and path.
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        //apk info
         info = new JunkApkInfo();
        if (packageInfo == null) {
            info.isDamaged = true;

        } else {
            info.isDamaged = false;

            ApplicationInfo appInfo = packageInfo.applicationInfo;
            // Pointing both source paths at the archive lets loadIcon and getApplicationLabel read
            // resources from the APK file, which is not installed.
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
            Drawable icon = null;
            try {
                // Loading a large icon can run out of memory. In that case the app's launcher icon
                // is used instead, and a "packNameoom" event with the package name is reported.
                icon = appInfo.loadIcon(pm);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                icon = context.getResources().getDrawable(R.mipmap.ic_launcher);
                EventTracker.getInstance(AntiVirusApplication.instance).sendEvent("packNameoom", appInfo.packageName);
            }

            info.icon = icon;
            info.packageName = packageInfo.packageName;
            info.versionName = packageInfo.versionName;
            info.versionCode = packageInfo.versionCode;


            info.appName = pm.getApplicationLabel(packageInfo.applicationInfo).toString();
        }
        // Every scanned APK, damaged or not, starts out selected for cleaning.
        info.isSelected = true;
        info.size = apkFile.length();
        info.apkPath = apkFile.getAbsolutePath();
        return info;
    }
}
