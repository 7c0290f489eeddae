/*
 * Charging lock screen that stays up while power is connected. onCreate binds the views, lets a
 * slide on SildingFinishLayout finish the page, draws the clock once and registers a single
 * receiver for both minute ticks and battery changes. On each tick the receiver redraws the clock.
 * On a battery change it closes the page when the status is neither charging nor full, and
 * otherwise redraws the percentage text and ring. onDestroy releases the receiver.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.common.AntiVirusApplication;
import com.taltezo.applock.antivirus.booster.cleaner.booster.common.BaseActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.DateFormatUtil;
import com.taltezo.applock.antivirus.booster.cleaner.booster.view.ColorfulRingProgressView;
import com.taltezo.applock.antivirus.booster.cleaner.booster.view.SildingFinishLayout;

/**
 * Lock screen shown while the device charges ("smart_charge"). It shows the time and the battery
 * level, and closes on a swipe or once the charger is removed.
 */
public class ScreenChargeActivity extends BaseActivity {

    private TextView timeText;
    private TextView dateText;
    private TextView batteryText;
    private ColorfulRingProgressView batteryRing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, so this call comes ahead of
        // the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Lets the page show over a non-secure keyguard and dismiss it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_screen_charge);
        timeText = (TextView) findViewById(R.id.tv_asc_time);
        dateText = (TextView) findViewById(R.id.tv_asc_date);
        batteryText = (TextView) findViewById(R.id.tv_asc_battery);
        batteryRing = (ColorfulRingProgressView) findViewById(R.id.crpv_asc_battery);
        ((SildingFinishLayout) findViewById(R.id.slide_finsh_layout_charge)).setOnSildingFinishListener(
                new SildingFinishLayout.OnSildingFinishListener() {
                    @Override
                    public void onSildingFinish() {
                        finish();
                    }
                });
        // Draws the clock immediately, because TIME_TICK arrives only at the next minute boundary.
        updateTimeDisplay();
        // BATTERY_CHANGED is sticky, so the level is shown as soon as this registers
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Both actions share chargeReceiver, so onReceive tells them apart by action.
        registerReceiver(chargeReceiver, filter);
    }

    private void updateTimeDisplay() {
        timeText.setText(DateFormatUtil.formatTime(System.currentTimeMillis()));
        dateText.setText(DateFormatUtil.formatDateWithWeekday(AntiVirusApplication.appContext, System.currentTimeMillis(), false));
    }

    private final BroadcastReceiver chargeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A tick refreshes only the clock and returns before any battery extras are read.
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                updateTimeDisplay();
                return;
            }
            // The default 0 is neither the charging nor the full status. A battery intent without
            // EXTRA_STATUS therefore closes the page as well.
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            if (status != BatteryManager.BATTERY_STATUS_CHARGING
                    && status != BatteryManager.BATTERY_STATUS_FULL) {
                finish();
                return;
            }
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // The level becomes a percent by integer division. For example, level 57 on scale 200
            // gives 57 * 100 / 200 = 28. A missing scale defaults to 100, so the level is used as
            // is. A scale of 0 or less shows 0 instead of dividing by zero.
            int percent = scale > 0 ? intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale : 0;
            batteryText.setText(percent + "%");
            batteryRing.setPercent(percent);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(chargeReceiver);
    }
}
