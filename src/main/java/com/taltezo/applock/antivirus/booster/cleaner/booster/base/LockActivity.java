/*
 * Checks on every creation whether the app lock settings report configured. If not, it launches
 * AppListActivity on top, and subclasses still build their own screen after super.onCreate
 * returns.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.activity.AppListActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.helper.AppLockSettings;

/**
 * Base of the screens that manage locked content. Until an app lock password has been set, it
 * opens AppListActivity first so that one is chosen.
 */
public class LockActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AppLockSettings.getInstance(this).isConfigured()) {
            // The activity is not finished, so it stays underneath and shows again when
            // AppListActivity closes.
            startActivity(new Intent(this, AppListActivity.class));
        }
    }
}
