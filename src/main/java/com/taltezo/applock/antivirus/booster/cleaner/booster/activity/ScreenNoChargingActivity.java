/*
 * Shows a page that asks the system to dismiss a non-secure keyguard while the device is not
 * charging. The page holds a clock and date refreshed each minute, a banner ad, a wallpaper
 * toggle, shortcuts to other screens and a background taken from a cached theme list. onCreate
 * binds views, restores the toggle, attaches slide listeners and registers one receiver for time
 * ticks and battery changes, and onDestroy unregisters that receiver. onResume either applies the
 * saved theme or, through updateTimeDisplay, lets random rotation pick a new background when the
 * hour value changes. A charging or full battery ends the page, first opening the charging screen
 * when the smart_charge preference is set.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bestgo.adsplugin.ads.AdsManager;
import com.bestgo.adsplugin.ads.activity.AdsActivityCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.taltezo.applock.antivirus.booster.cleaner.booster.AppConfig;
import com.taltezo.applock.antivirus.booster.cleaner.booster.MainActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.activity.MD5Activity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.bean.ScreenThemeEntity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.theme.ThemeCacheUtils;
import com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.activity.CleanMemoryActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.common.AntiVirusApplication;
import com.taltezo.applock.antivirus.booster.cleaner.booster.common.BaseActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.EventTracker;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.ConfigPrefs;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.DateFormatUtil;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.format.TimeFormatUtils;
import com.taltezo.applock.antivirus.booster.cleaner.booster.util.AdDisplayHelper;
import com.taltezo.applock.antivirus.booster.cleaner.booster.view.SildingFinishLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class ScreenNoChargingActivity extends BaseActivity implements AdsActivityCallback {

    @Bind(R.id.iv_asnc_setting)
    ImageView ivAsncSetting;
    @Bind(R.id.tv_asnc_time_h1)
    TextView tvAsncTimeH1;
    @Bind(R.id.tv_asnc_time_other1)
    TextView tvAsncTimeOther1;
    @Bind(R.id.tv_asnc_time_other2)
    TextView tvAsncTimeOther2;
    @Bind(R.id.fl_google_mar10)
    FrameLayout flGoogleMar10;
    @Bind(R.id.slide_finsh_layout)
    SildingFinishLayout slideFinshLayout;
    @Bind(R.id.ll_asnc_antivirus)
    LinearLayout llAsncAntivirus;
    @Bind(R.id.ll_asnc_junkclean)
    LinearLayout llAsncJunkclean;
    @Bind(R.id.imageView4)
    ImageView imageView4;
    @Bind(R.id.ll_asnc_boost)
    LinearLayout llAsncBoost;
    @Bind(R.id.sc_srceen_toggle)
    SwitchCompat scSrceenToggle;
    /**
     * Index in the cached theme list of the theme applied by applySavedTheme or last picked by
     * random rotation (6 for the built-in background). Random rotation uses it to avoid picking the
     * same theme again.
     */
    private int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_screen_no_charging);
        // Binding must come before restoreToggleState, initToggleListener and setupSlideListeners,
        // which all use bound fields. Restoring the switch before its listener is attached keeps
        // the restore from firing the listener and flipping the stored flag.
        ButterKnife.bind(this);

        EventTracker.logEvent("没充锁屏页面", "页面开启");

        // Starts preloading with argument 1 early in creation, before onResume requests the
        // banner.
        AdsManager.getInstance(AntiVirusApplication.appContext)
                .preloadAd(1);
        // 恢复开关状态
        restoreToggleState();
        initToggleListener();
        setupSlideListeners();

        // ACTION_TIME_TICK reaches only receivers registered in code and arrives once a minute.
        // ACTION_BATTERY_CHANGED is sticky, so registering hands the current battery state to the
        // receiver right away, and a device that is already charging ends this page as soon as it
        // starts.
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        this.registerReceiver(chargeReceiver, filter);

    }

    private void initToggleListener() {
        scSrceenToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new state comes from the stored isHomeScreenLock flag, not from isChecked:
                // each change inverts the flag, stores it and sets the switch to match. Example:
                // the flag is stored false and the user flips the switch, so true is stored and
                // setChecked(true) is called.
                boolean isHomeScreenLock = ConfigPrefs.getBoolean("isHomeScreenLock", false);
                if (isHomeScreenLock) {
                    EventTracker.getInstance(getApplicationContext()).trackEvent("壁纸关闭", "点击");
                    ConfigPrefs.putBoolean("isHomeScreenLock", false);
                    scSrceenToggle.setChecked(false);
                } else {
                    EventTracker.getInstance(getApplicationContext()).trackEvent("壁纸开启", "点击");
                    ConfigPrefs.putBoolean("isHomeScreenLock", true);
                    scSrceenToggle.setChecked(true);
                }
            }
        });
    }

    private void restoreToggleState() {
        // Defaults to false when the key has never been written, so the switch starts off on first
        // launch.
        boolean isHomeScreenLock = ConfigPrefs.getBoolean("isHomeScreenLock", false);
        scSrceenToggle.setChecked(isHomeScreenLock);
    }

    private BroadcastReceiver chargeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                updateTimeDisplay();
            } else if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                // EXTRA_STATUS falls back to 0 when missing, which matches neither CHARGING nor
                // FULL, so the page stays open.
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                if (status == BatteryManager.BATTERY_STATUS_CHARGING ||
                        status == BatteryManager.BATTERY_STATUS_FULL) {

                    // smart_charge is read from the default shared preferences, not through
                    // ConfigPrefs like the other settings here.
                    boolean smartCharge = PreferenceManager.getDefaultSharedPreferences(ScreenNoChargingActivity.this).getBoolean("smart_charge",false);

                    if (smartCharge) {
                        startActivity(new Intent(ScreenNoChargingActivity.this, ScreenChargeActivity.class));
                    }

                    // The page finishes on charging or full whatever smart_charge says; the
                    // preference only decides whether ScreenChargeActivity is opened first.
                    ScreenNoChargingActivity.this.finish();
                }
            }

        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without it the receiver would stay registered
        // after the activity is destroyed.
        this.unregisterReceiver(chargeReceiver);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Requested on every resume, so coming back to the page asks for the banner again.
        AdDisplayHelper.showBannerAdWithTag(flGoogleMar10, "正常锁屏界面", 1);

        // This read defaults to false, while updateTimeDisplay defaults the same key to
        // AppConfig.randomLockDefault. The saved theme is applied only when random rotation is off.
        boolean randomEnabled = ConfigPrefs.getBoolean("sp_random_lock", false);
        if (!randomEnabled) {
            applySavedTheme();
        }

        // Refreshes the clock at once instead of waiting up to a minute for the next time tick.
        updateTimeDisplay();
    }


    private void updateTimeDisplay() {

        // Called from onResume and on each ACTION_TIME_TICK, so the texts follow the minute and
        // the background check below runs at most once a minute.
        tvAsncTimeH1.setText(DateFormatUtil.formatTime(System.currentTimeMillis()));
        tvAsncTimeOther1.setText(TimeFormatUtils.formatToday(true));
        tvAsncTimeOther2.setText(DateFormatUtil.getWeekdayLabel(System.currentTimeMillis(), AntiVirusApplication.appContext, false));

        boolean randomEnabled = ConfigPrefs.getBoolean("sp_random_lock", AppConfig.randomLockDefault);

        if (randomEnabled) {
            Calendar calendar = Calendar.getInstance();
            // Calendar.HOUR is the 12-hour field, 0 to 11, so 3 am and 3 pm give the same value. A
            // new theme is picked only when this value differs from the stored one: stored 2 and
            // now 3 rotates, stored 3 and now 3 does not. The stored value persists across
            // launches.
            int hour = calendar.get(Calendar.HOUR);
            int lastHour = ConfigPrefs.getInt("sp_random_lock_hour", -1);
            if (hour != lastHour) {
                ConfigPrefs.putInt("sp_random_lock_hour", hour);
                int randomPos;
                Random r = new Random();
                // Draws from 0 to 6 and redraws while the result equals selectedIndex, so each
                // rotation lands on a different index. Indices 0 to 5 are positions in the cached
                // theme list, and 6 means the built-in lock_1 background. selectedIndex is 0 on a
                // new instance until a theme is applied, so the first pick then skips 0.
                randomPos = r.nextInt(7);
                while (randomPos == selectedIndex) {
                    randomPos = r.nextInt(7);
                }
                selectedIndex = randomPos;

                if (randomPos == 6) {
                    slideFinshLayout.setBackgroundResource(R.mipmap.lock_1);
                    // An empty id is what applySavedTheme treats as the built-in background.
                    ConfigPrefs.putString("SELECTED_THEME_ID", "");
                } else {
                    // selectedIndex is already updated here even though applyThemeAt loads the
                    // image, and saves its id, only later.
                    applyThemeAt(randomPos);

                }

            }
        }
    }

    private void setupSlideListeners() {

        // A right slide just closes the page; the other slide opens MainActivity first and then
        // closes the page.
        slideFinshLayout.setOnSildingRightFinishListener(new SildingFinishLayout.OnSlideRightFinishListener() {
            @Override
            public void onSlideRightFinish() {
                EventTracker.logEvent("没充电右边滑动正常解锁", "滑动");
                finish();
            }
        });

        slideFinshLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                EventTracker.logEvent("没充电左边滑动进入应用", "滑动");
                Intent intent = new Intent(ScreenNoChargingActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called and false is returned, so no key, back included, gets the default
        // handling of Activity.onKeyDown here.
        return false;
    }

    private void applySavedTheme() {
        // Parses the cached theme list on every call. When SELECTED_THEME_ID matches a theme id,
        // it loads that theme's image into the background and records its index in selectedIndex.
        // An empty id sets the built-in background, an id with no match leaves the background as
        // it was, and a missing file does nothing.
        File themeJsonFile = ThemeCacheUtils.getLocalThemeFile();
        if (themeJsonFile.exists()) {
            Gson gson = new Gson();
            try {
                Type listType = new TypeToken<ArrayList<ScreenThemeEntity>>() {
                }.getType();
                JsonReader reader = new JsonReader(new FileReader(themeJsonFile));
                final ArrayList<ScreenThemeEntity> themes = gson.fromJson(reader, listType);
                reader.close();
                String selectId = ConfigPrefs.getString("SELECTED_THEME_ID", "");
                if ("".equals(selectId)) {
                    slideFinshLayout.setBackgroundResource(R.mipmap.lock_1);
                }
                if (!TextUtils.isEmpty(selectId)) {
                    for (int i = 0; i < themes.size(); i++) {
                        if (selectId.equals(themes.get(i).getThemeId())) {
                            selectedIndex = i;
                            // Glide loads asynchronously, and onResourceReady puts the drawable on
                            // the layout's background. DiskCacheStrategy.ALL keeps both source and
                            // transformed data on disk, so later loads of the same URL can come
                            // from the disk cache.
                            Glide.with(ScreenNoChargingActivity.this)
                                    .load(themes.get(i).getImgUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new ViewTarget<SildingFinishLayout, GlideDrawable>(slideFinshLayout) {
                                        @Override
                                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                            slideFinshLayout.setBackgroundDrawable(resource);
                                        }
                                    });
                            // Stops at the first theme whose id matches.
                            break;
                        }
                    }
                }
            } catch (IOException e) {
            }
        }
    }

    private void applyThemeAt(final int position) {
        // position must be a valid index into the cached list. The file is parsed again on each
        // call, as in applySavedTheme.
        File themeJsonFile = ThemeCacheUtils.getLocalThemeFile();

        if (!themeJsonFile.exists()) {
            return;
        }
        if (themeJsonFile.exists()) {
            Gson gson = new Gson();
            try {
                Type listType = new TypeToken<ArrayList<ScreenThemeEntity>>() {
                }.getType();
                JsonReader reader = new JsonReader(new FileReader(themeJsonFile));
                final ArrayList<ScreenThemeEntity> themes = gson.fromJson(reader, listType);
                reader.close();

                Glide.with(ScreenNoChargingActivity.this)
                        .load(themes.get(position).getImgUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new ViewTarget<SildingFinishLayout, GlideDrawable>(slideFinshLayout) {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                slideFinshLayout.setBackgroundDrawable(resource);
                                // Saving the id only once the image is ready ties
                                // SELECTED_THEME_ID to the background actually shown, which
                                // applySavedTheme reads on the next resume when rotation is off.
                                ConfigPrefs.putString("SELECTED_THEME_ID", themes.get(position).getThemeId());
                            }
                        });

            } catch (IOException e) {
            }
        }
    }

    @OnClick({R.id.iv_asnc_setting, R.id.ll_asnc_antivirus, R.id.ll_asnc_junkclean, R.id.ll_asnc_boost})
    public void onViewClicked(View view) {
        // Each shortcut logs an event, opens its screen and finishes this page, so pressing back
        // from that screen does not return here.
        switch (view.getId()) {
            case R.id.iv_asnc_setting:
                EventTracker.logEvent("锁屏_换肤界面", "点击");
                startActivity(new Intent(this, LockScreenSkinActvitiy.class));
                finish();
                break;
            case R.id.ll_asnc_antivirus:
                EventTracker.logEvent("锁屏_杀毒", "点击");
                startActivity(new Intent(ScreenNoChargingActivity.this, MD5Activity.class));
                finish();
                break;
            case R.id.ll_asnc_junkclean:
                EventTracker.logEvent("锁屏_junkClean", "点击");
                startActivity(new Intent(ScreenNoChargingActivity.this, JunkCleanActivity.class));
                finish();
                break;
            case R.id.ll_asnc_boost:
                EventTracker.logEvent("锁屏_boost", "点击");
                startActivity(new Intent(ScreenNoChargingActivity.this, CleanMemoryActivity.class));
                finish();
                break;
        }
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
