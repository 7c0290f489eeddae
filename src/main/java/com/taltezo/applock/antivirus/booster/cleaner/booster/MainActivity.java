/*
 * Home screen that sends each tapped entry to its feature screen. onCreate inflates the layout and
 * logs a notification event when the launching intent carries the value 11 under
 * "long_dispaly_notication_ma". It then makes this activity the click listener of every direct
 * child of main_entries and starts the background services through ServiceStarter. onClick
 * switches on the tapped view's id and starts the matching activity. An id with no case does
 * nothing.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.taltezo.applock.antivirus.booster.cleaner.booster.activity.PhoneAndImageLockActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.activity.ControlResidentNotificationActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.base.UnLockActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.batterysaver.activity.BatteryMainActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.activity.PromptPasswordlockActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.activity.QuestionActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.activity.PhotoVaultActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.EventTracker;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.ServiceStarter;

/**
 * 首页: one entry for each feature screen.
 */
public class MainActivity extends UnLockActivity implements View.OnClickListener {

    /**
     * The intent carries no extras, so onCreate reads the default 0 for the notification key and
     * logs nothing for a launch made here.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * An alias of start; both build the same plain intent.
     */
    public static void launch(Context context) {
        start(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only an intent holding the int 11 under this exact key counts as a tap from the resident
        // notification. Any other launch reads the default 0 and skips the log.
        if (getIntent().getIntExtra("long_dispaly_notication_ma", 0) == 11) {
            EventTracker.getInstance(getApplicationContext()).logNotice("常驻通知栏", "点击主页");
        }
        // Listeners go only on the direct children of main_entries. A view nested deeper gets
        // none. A child whose id has no case in onClick receives taps, but they do nothing.
        ViewGroup entries = (ViewGroup) findViewById(R.id.main_entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            entries.getChildAt(i).setOnClickListener(this);
        }
        // background services
        ServiceStarter.startAll(this);
    }

    @Override
    public void onClick(View v) {
        // Each case opens its screen on top of this one without finishing it, so Back returns to
        // the home screen.
        switch (v.getId()) {
            // antivirus
            case R.id.main_scan:
                startActivity(new Intent(this, com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.activity.MD5Activity.class));
                break;

            // junk cleaner
            case R.id.main_junk_clean:
                startActivity(new Intent(this, com.taltezo.applock.antivirus.booster.cleaner.booster.activity.JunkCleanActivity.class));
                break;

            // memory booster
            case R.id.main_boost:
                startActivity(new Intent(this, com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.activity.CleanMemoryActivity.class));
                break;

            // battery saver
            case R.id.main_battery:
                startActivity(new Intent(this, BatteryMainActivity.class));
                break;

            // app lock
            case R.id.main_app_lock:
                startActivity(new Intent(this, PhoneAndImageLockActivity.class));
                break;

            // phone lock
            case R.id.main_phone_lock:
                startActivity(new Intent(this, PromptPasswordlockActivity.class));
                break;
            // The security-question entry opens QuestionActivity directly, separately from the
            // password prompt above it.
            case R.id.main_security_question:
                startActivity(new Intent(this, QuestionActivity.class));
                break;

            // call blocker
            case R.id.main_call_blocker:
                startActivity(new Intent(this, com.taltezo.applock.antivirus.booster.cleaner.booster.call.blacker.activity.CallBlockerActivity.class));
                break;

            // photo vault
            case R.id.main_photo_vault:
                startActivity(new Intent(this, PhotoVaultActivity.class));
                break;

            // background services
            case R.id.main_notification:
                // This entry opens the screen that controls the resident notification.
                startActivity(new Intent(this, ControlResidentNotificationActivity.class));
                break;

        }
    }
}
