/*
 * Reacts to the system broadcast for a newly installed package by opening InstallAppScanActivity
 * for it. The broadcast's data URI is passed on unchanged, so the scan screen gets the same
 * package reference the system sent.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taltezo.applock.antivirus.booster.cleaner.booster.activity.InstallAppScanActivity;

/**
 * Checks each newly installed app: hands the broadcast's "package:<name>" data on to
 * InstallAppScanActivity.
 */
public class PackageAddedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, and broadcasts without data, are ignored, so the scan screen never starts
        // without a package to look at.
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null) {
            Intent scan = new Intent(context, InstallAppScanActivity.class);
            scan.setData(intent.getData());
            // A receiver's context is not an activity, so the new activity needs its own task.
            scan.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(scan);
        }
    }
}
