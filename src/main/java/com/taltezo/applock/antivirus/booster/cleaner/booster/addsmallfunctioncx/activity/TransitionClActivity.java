/*
 * Opens CleanMemoryActivity with the extra "long_dispaly_notication_cl" set to 11, then finishes
 * at once. Tapping the storage chart (remote_iv1) in the persistent notification opens this
 * activity.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.activity.CleanMemoryActivity;

public class TransitionClActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transition_cli);
        Intent intent=new Intent(this,CleanMemoryActivity.class);
        intent.putExtra("long_dispaly_notication_cl",11);
        startActivity(intent);
        finish();
    }
}
