/*
 * Shows a window-sized dialog that switches the persistent notification on or off. onCreate sizes
 * the window, labels the single button from the stored show_equal_int value, and only then
 * attaches the click listener. A click logs an event, writes a new int and boolean pair through
 * SharedPrefs, and starts DisplayNoticeService. It then closes the screen.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.util.SharedPrefs;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.service.DisplayNoticeService;
import com.taltezo.applock.antivirus.booster.cleaner.booster.common.AntiVirusApplication;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.EventTracker;

public class ControlResidentNotificationActivity extends AppCompatActivity
                                                 implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_resident_notification);
        adjustWindowSize();
        updateButtonText();
        setupListeners();
    }

    /**
     * Starts at 0 on each new instance. Because the screen finishes after every click, the value
     * written from it is only ever 1 (after turning off) or 0 (after turning on).
     */
    private int
        clickCount = 0;

    public void adjustWindowSize() {
        int width;
        int height;

        WindowManager wm = getWindowManager();

        Display display = wm.getDefaultDisplay();

        WindowManager.LayoutParams params = getWindow().getAttributes();

        // The window takes 57% of the display height and 80% of its width, truncated. For example,
        // a 1080x1920 display gives a 864x1094 window.
        height = (int) (display.getHeight() * 0.57);

        width = (int)(display.getWidth() * 0.8);

        params.height = height;

        params.width = width;

        getWindow().setAttributes(params);
    }

    @Override
    public void onAttachedToWindow() {
    }

    private Button
        touchableButton;

    private void updateButtonText() {
        touchableButton = (Button) findViewById(R.id.bt_control_noti_activity);
        // A stored 0, which is also the default when nothing is saved yet, labels the button
        // turn_off. Any other value labels it turn_on.
        if (SharedPrefs.getShowEqualInt(this) == 0) {
            touchableButton.setText(getResources().getString(R.string.turn_off));
        } else
            touchableButton.setText(getResources().getString(R.string.turn_on));
    }

    private void setupListeners() {
        // Must run after updateButtonText, because that method assigns touchableButton; calling it
        // earlier would dereference null.
        touchableButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_control_noti_activity:
                if (SharedPrefs.getShowEqualInt(this) == 0) {
                    EventTracker.getInstance(this).logEvent("控制常驻通知栏", "关闭");
                    clickCount++;
                    // clickCount goes from 0 to 1, so the stored int becomes nonzero and the next
                    // visit labels the button turn_on. The boolean false is written alongside it.
                    SharedPrefs.setShowEqualInt(this, clickCount);
                    SharedPrefs.setShowEqualBoolean(this, false);
                    // The service is started after both preferences are committed, so it can read
                    // the new values.
                    startService(new Intent(this,
                                        DisplayNoticeService.class));


                } else {
                    EventTracker.getInstance(AntiVirusApplication.appContext).logEvent("控制常驻通知栏", "打开");

                    // Always yields 0, which puts the int back to its default so the next visit
                    // labels the button turn_off.
                    clickCount = clickCount - clickCount;
                    SharedPrefs.setShowEqualInt(this, clickCount);
                    SharedPrefs.setShowEqualBoolean(this, true);

                    startService(new Intent(this,
                            DisplayNoticeService.class));
                }
                // Runs in both branches, so each click closes the dialog.
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
