/*
 * Shows a splash page while ad loading starts, then opens MainActivity once isAdReady(0) reports
 * true or the configured maximum splash wait has passed. onCreate records the start time and
 * schedules the first check after one second. The handler then rechecks every 200 ms until one of
 * the two conditions holds, and onDestroy cancels any pending check.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bestgo.adsplugin.ads.AdsConfig;
import com.bestgo.adsplugin.ads.AdsManager;
import com.bestgo.adsplugin.ads.activity.AdsActivityCallback;
import com.taltezo.applock.antivirus.booster.cleaner.booster.MainActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.base.UnLockActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.EventTracker;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.ActionBarStyler;

public class WelcomeActivity extends UnLockActivity implements AdsActivityCallback {

    long startTime;
    /**
     * Created during construction on the main thread, so checks run there, and message 1000 is the
     * only one handled. Example with a maxWaitTime of 3000 ms: checks run at about 1000, 1200,
     * 1400 ms and so on, and the first check at or after 3000 ms with no ready ad opens
     * MainActivity.
     */
    Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1000) {
                if (AdsManager.getInstance(getApplicationContext()).isAdReady(0)) {
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                    WelcomeActivity.this.finish();
                } else {
                    //当超时的时候直接进入主页面
                    AdsConfig adsConfig = AdsManager.getInstance(getApplicationContext()).getConfig();
                    if (System.currentTimeMillis() - startTime < adsConfig.splashConfig.maxWaitTime) {
                        WelcomeActivity.this.delayHandler.sendEmptyMessageDelayed(1000, 200);
                    } else {
                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                        WelcomeActivity.this.finish();
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        ActionBarStyler.applyColor(this, Color.parseColor("#E165FC"));
        startTime = System.currentTimeMillis();
        delayHandler.sendEmptyMessageDelayed(1000, 1000);

        AdsManager.getInstance(getApplicationContext()).startLoading();
        EventTracker.getInstance(getApplicationContext()).trackEvent("屏幕浏览", "欢迎页面");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a queued check so that a destroyed splash page never starts MainActivity.
        delayHandler.removeMessages(1000);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
