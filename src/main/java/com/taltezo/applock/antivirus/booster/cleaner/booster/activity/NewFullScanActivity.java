/*
 * Reuses the MD5Activity scan screen and changes only the set of apps it scans. getUserApps
 * returns every installed application, system apps included, in place of the parent's list.
 * onCreate retitles the page, hides the full-scan button because this page is already the full
 * scan, and logs a screen view.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.activity.MD5Activity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.EventTracker;

import java.util.List;

/**
 * 全盘扫描: the app scan over every installed app, system apps included, ending in
 * Main_Scan_Result like it.
 */
public class NewFullScanActivity extends MD5Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.full_scan);
        findViewById(R.id.bt_full_scan).setVisibility(View.GONE);
        EventTracker.getInstance(getApplicationContext()).logNotice("屏幕浏览", "全盘扫描");
    }

    @Override
    public List<ApplicationInfo> getUserApps(Context context) {
        // Flag 0 asks for no extra metadata. No filter is applied, so the result holds system apps
        // as well as user apps.
        return context.getPackageManager().getInstalledApplications(0);
    }
}
