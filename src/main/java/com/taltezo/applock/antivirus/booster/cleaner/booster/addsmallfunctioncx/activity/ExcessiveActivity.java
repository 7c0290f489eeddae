/*
 * Opens MD5Activity with the extra "dispaly_notication" set to 11, then finishes at once so this
 * screen never stays visible. The virus-scan reminder posted by
 * NotificationHelper.showVirusScanNotification opens this activity.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.activity.MD5Activity;

public class ExcessiveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excessive);
        Intent intent=new Intent(this,MD5Activity.class);
        intent.putExtra("dispaly_notication",11);
        startActivity(intent);
        finish();
    }
}
