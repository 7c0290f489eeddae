/*
 * Opens BatteryMainActivity with the extra "long_dispaly_notication_bt" set to 11, then finishes
 * at once. Tapping the battery image (remote_iv3) in the persistent notification opens this
 * activity.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.batterysaver.activity.BatteryMainActivity;

public class TransitionBtActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transition_bt);
        Intent intent=new Intent(this,BatteryMainActivity.class);
        intent.putExtra("long_dispaly_notication_bt",11);
        startActivity(intent);
        finish();
    }
}
