/*
 * Opens MainActivity with the extra "long_dispaly_notication_ma" set to 11, then finishes
 * immediately. Tapping the notification's main area (rl_remote) in the persistent layout opens
 * this activity.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.taltezo.applock.antivirus.booster.cleaner.booster.MainActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.R;

public class TransitionMaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transition_ma);
        Intent intent=new Intent(this,MainActivity.class);
        intent.putExtra("long_dispaly_notication_ma",11);
        startActivity(intent);
        finish();
    }
}
