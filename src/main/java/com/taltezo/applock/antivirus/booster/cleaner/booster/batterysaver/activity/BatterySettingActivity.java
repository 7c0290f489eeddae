/*
 * Binds one checkbox to the boolean "smart_charge" in the default shared preferences, reading it
 * once on creation and writing it on every toggle.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.batterysaver.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.base.UnLockActivity;

/**
 * Battery settings, opened from the sliding lock screen. Its one switch is the "smart_charge" flag
 * that the lock screen reads to open the charging screen while the phone charges.
 */
public class BatterySettingActivity extends UnLockActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_setting);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        CheckBox smartCharge = (CheckBox) findViewById(R.id.cb_smart_charge);
        // A missing key reads as false, so smart charging is off until the user turns it on.
        smartCharge.setChecked(prefs.getBoolean("smart_charge", false));
        // The listener is attached after setChecked, so restoring the stored state does not
        // trigger a write.
        smartCharge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit writes synchronously, so the lock screen sees the new value as soon as
                // this returns.
                prefs.edit().putBoolean("smart_charge", isChecked).commit();
            }
        });
    }
}
