/*
 * Displays the live battery percentage from the sticky ACTION_BATTERY_CHANGED broadcast and routes
 * the four buttons to the mode and setting screens. It first records the screen size class in
 * BatteryModeUtils and in the default preferences, where the mode screens read it. Each mode
 * screen is started for a result under its own request code, and onActivityResult maps an applied
 * result back to a mode label. The battery receiver lives from onCreate to onDestroy and writes to
 * a view bound earlier in onCreate.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.batterysaver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.base.UnLockActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.batterysaver.data.BatteryModeUtils;
import com.taltezo.applock.antivirus.booster.cleaner.booster.common.AntiVirusApplication;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.EventTracker;

/**
 * Battery saver home. Shows the battery level and opens the sleep, super power saving and advanced
 * customized mode screens for a result; each returns flag 1 when its mode was applied, 0 when
 * cancelled.
 */
public class BatteryMainActivity extends UnLockActivity implements View.OnClickListener {

    /**
     * The request codes must stay distinct, because onActivityResult tells the three mode screens
     * apart only by them.
     */
    private static final int REQUEST_SLEEP = 1;
    private static final int REQUEST_SUPER_SAVING = 2;
    private static final int REQUEST_CUSTOM = 3;

    private TextView batteryLevelText;
    private TextView modeText;

    /**
     * It is registered for the sticky battery broadcast, so it fires once with the current state
     * right after registration and again on each change.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The percentage is level * 100 / scale with integer division. For example, level 57
            // of scale 100 gives 57, and level 1 of scale 3 gives 33. A scale of zero is treated
            // as 100.
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / (scale > 0 ? scale : 100);
            batteryLevelText.setText(getString(R.string.battery_level, level + "%"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_main);
        batteryLevelText = (TextView) findViewById(R.id.tv_battery_level);
        modeText = (TextView) findViewById(R.id.tv_battery_mode);
        findViewById(R.id.btn_sleep_mode).setOnClickListener(this);
        findViewById(R.id.btn_super_saving_mode).setOnClickListener(this);
        findViewById(R.id.btn_custom_mode).setOnClickListener(this);
        findViewById(R.id.btn_battery_setting).setOnClickListener(this);

        // The mode screens hide the rows a large screen lacks by this size class.
        BatteryModeUtils.deviceSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // commit writes synchronously, so the value is stored before any mode screen can be
        // opened.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("devicesize_flag", BatteryModeUtils.deviceSize).commit();

        // An event is logged only when the launching intent carries 11 under this extra; without
        // the extra, the default 1 skips it.
        if (getIntent().getIntExtra("long_dispaly_notication_bt", 1) == 11) {
            EventTracker.getInstance(AntiVirusApplication.appContext).logEvent("\u5e38\u9a7b\u901a\u77e5\u680f", "\u70b9\u51fb\u7701\u7535");
        }
        // Registered last, after batteryLevelText is bound, because onReceive writes to it;
        // onDestroy unregisters this same instance.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sleep_mode:
                startActivityForResult(new Intent(this, BT_Sleep_Mode.class), REQUEST_SLEEP);
                break;
            case R.id.btn_super_saving_mode:
                startActivityForResult(new Intent(this, BT_Super_Power_Saving_Mode.class), REQUEST_SUPER_SAVING);
                break;
            case R.id.btn_custom_mode:
                startActivityForResult(new Intent(this, BT_Advance_Customized_Mode.class), REQUEST_CUSTOM);
                break;
            case R.id.btn_battery_setting:
                // The settings screen returns nothing, so it is started without a request code.
                startActivity(new Intent(this, BatterySettingActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both OK and Cancel return RESULT_OK; flag 1 means the mode was applied.
        if (resultCode != RESULT_OK || data == null || data.getFlags() != 1) {
            return;
        }
        // Other request codes leave the label unchanged. For example, a flag-1 result for
        // REQUEST_CUSTOM shows the advanced customized mode text.
        if (requestCode == REQUEST_SLEEP) {
            modeText.setText(R.string.battery_sleep_mode);
        } else if (requestCode == REQUEST_SUPER_SAVING) {
            modeText.setText(R.string.battery_super_saving_mode);
        } else if (requestCode == REQUEST_CUSTOM) {
            modeText.setText(R.string.battery_advanced_customized_mode);
        }
    }
}
