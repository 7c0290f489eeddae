/*
 * Opens another app by package name. When it is not installed, opens its store listing instead,
 * preferring the Play Store app and falling back to the web store page. Store links carry a
 * referrer built from AppConfig.campaignId. Also maps small ids to fixed package names and shows
 * or hides a view by a stored per-package flag.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.taltezo.applock.antivirus.booster.cleaner.booster.AppConfig;
import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.common.AntiVirusApplication;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.ConfigPrefs;

/**
 * 打开App或其商店页面
 */
public class AppLauncher {
    public static void openApp(String packageName) {
        if (isPackageInstalled(AntiVirusApplication.context, packageName)) {
            Intent intent = AntiVirusApplication.context.getPackageManager().getLaunchIntentForPackage(packageName);

            AntiVirusApplication.context.startActivity(intent);
        } else {
            if (isPackageInstalled(AntiVirusApplication.context, "com.android.vending")) {
                // Percent-encoded so the whole referrer stays one value of the referrer parameter.
                // campaignId fills all four tracking fields, "antivirus4" by default.
                String referrer = "&referrer=http%3A%2F%2Fa.com%3Futm_source%3D" + AppConfig.campaignId + "%26utm_medium%3D" + AppConfig.campaignId + "%26utm_campaign%3D" + AppConfig.campaignId + "%26gclid%3D" + AppConfig.campaignId;

                String url = "market://details?id=" + packageName + referrer;
                Intent intent = new Intent();
                // Setting the package sends the market URI only to the Play Store app, which the
                // check above found installed.
                intent.setPackage("com.android.vending");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                intent.setAction(Intent.ACTION_VIEW);
                try {
                    AntiVirusApplication.context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                openStorePage(AntiVirusApplication.context, packageName, AntiVirusApplication.context.getString(R.string.app_name));
            }
        }
    }

    /**
     * Returns false for a null name or when the package manager throws NameNotFoundException, and
     * true otherwise.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (packageName != null) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                packageInfo = null;
            }
            return (packageInfo != null);
        }
        return false;
    }

    public static void openStorePage(Context context, String packageName, String appName) {
        Intent goToMarket = new Intent(Intent.ACTION_VIEW);
        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String referrer = "&referrer=http%3A%2F%2Fa.com%3Futm_source%3D" + AppConfig.campaignId + "%26utm_medium%3D" + AppConfig.campaignId + "%26utm_campaign%3D" + AppConfig.campaignId + "%26gclid%3D" + AppConfig.campaignId;
        goToMarket.setData(Uri.parse("http://play.google.com/store/apps/" + "details?id=" + packageName + referrer));
        context.startActivity(goToMarket);
    }

    /**
     * Ids 1 to 3 each pick a package. Any other id, e.g. 0 or 4, returns the same name as id 2.
     */
    public static String getPackageNameById(int id) {
        if (id == 1) {
            return "com.security.antivirus.protection.power.remover";
        } else if (id == 2) {
            return "com.tools.dbattery";
        } else if (id == 3) {
            return "com.tools.dclean";
        } else {
            return "com.tools.dbattery";
        }
    }

    public static void updateVisibility(View view, String packageName) {
        // The view is visible only when the preference keyed by the package name is true. An unset
        // key counts as false and hides the view.
        view.setVisibility(ConfigPrefs.getBoolean(packageName, false) ? View.VISIBLE : View.GONE);
    }
}
