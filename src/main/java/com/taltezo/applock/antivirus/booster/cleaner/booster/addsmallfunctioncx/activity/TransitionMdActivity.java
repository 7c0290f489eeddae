/*
 * Opens MD5Activity with the extra "long_dispaly_notication_md" set to 11, then finishes
 * immediately. Tapping remote_iv2 in the persistent notification layout opens this activity.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.activity.MD5Activity;

public class TransitionMdActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transition_md);
        Intent intent=new Intent(this,MD5Activity.class);
        intent.putExtra("long_dispaly_notication_md",11);
        startActivity(intent);
        finish();
    }
}
