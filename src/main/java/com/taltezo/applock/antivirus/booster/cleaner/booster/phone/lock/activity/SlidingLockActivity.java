/*
 * Shows a lock screen over the keyguard with the clock, the date, ring gauges for RAM, storage and
 * battery, a native ad slot, and three tiles that open the scan, battery and clean screens.
 * onCreate binds views with ButterKnife. initViews then wires the listeners, registers
 * statusReceiver for time ticks and battery changes, and does a first refresh. refreshStatus and
 * statusReceiver write the shared percentage fields and gauges, and the receiver is unregistered
 * in onDestroy. onResume asks AdController for native ad 1 and places either it or the fallback
 * view from x() in the ad container. Finishing the slide gesture, tapping a tile or tapping the
 * settings icon closes the screen.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bestgo.adsplugin.ads.AdController;
import com.taltezo.applock.antivirus.booster.cleaner.booster.MainActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.util.SharedPrefs;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.activity.MD5Activity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.base.UnLockActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.batterysaver.activity.BatteryMainActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.batterysaver.activity.BatterySettingActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.activity.CleanMemoryActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.common.AntiVirusApplication;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.AppUtils;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.DateFormatUtil;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.EventTracker;
import com.taltezo.applock.antivirus.booster.cleaner.booster.view.ColorfulRingProgressView;
import com.taltezo.applock.antivirus.booster.cleaner.booster.view.SildingFinishLayout;

public class SlidingLockActivity extends UnLockActivity implements View.OnClickListener {

    /**
     * Looked up with findViewById rather than bound. onResume hides it only when the native ad is
     * ready.
     */
    private ImageView placeholderView;
    @Bind(R.id.iv_setting_lock)
    ImageView mIvSettingLock;
    @Bind(R.id.tv_time_lock)
    TextView mTvTimeLock;
    @Bind(R.id.tv_data_lock)
    TextView mTvDataLock;
    @Bind(R.id.crpv_ram_lock)
    ColorfulRingProgressView mCrpvRamLock;
    @Bind(R.id.fl_activity_screen_ram_lock)
    FrameLayout mFlActivityScreenRamLock;
    @Bind(R.id.battery_lock)
    ColorfulRingProgressView mBattery_view;
    @Bind(R.id.tv_battery_lock)
    TextView mTvBatteryLock;
    @Bind(R.id.fl_activity_screen_elec_lock)
    FrameLayout mFlActivityScreenElecLock;
    @Bind(R.id.crpv_storage_lock)
    ColorfulRingProgressView mCrpvStorageLock;
    @Bind(R.id.fl_activity_screen_stor_lock)
    FrameLayout mFlActivityScreenStorLock;
    @Bind(R.id.adView_lock)
    FrameLayout mAdViewLock;
    @Bind(R.id.ll_activity_screen_lock)
    LinearLayout mLlActivityScreenLock;
    @Bind(R.id.sildingFinishLayout_lock)
    SildingFinishLayout mSildingFinishLayoutLock;

    /**
     * These hold the last readings: refreshStatus writes the RAM and storage values, and
     * statusReceiver writes the battery values.
     */
    private long ramAvailable;
    private long ramTotal;
    private long ramUsed;
    private int ramPercent;
    private int storagePercent;
    private int batteryLevel;
    private int batteryScale;
    private int batteryPercent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 请求无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 解除系统锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // requestWindowFeature above must come before setContentView, because Android rejects
        // feature requests once content has been added.
        setContentView(R.layout.activity_sliding_lock);
        placeholderView = (ImageView) findViewById(R.id.imageView3);
        // Binding must happen before initViews, because setupClickListeners and refreshStatus
        // dereference the bound fields.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        setupClickListeners();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once and fills the battery ring.
        registerTimeReceiver();
        // An immediate refresh fills the clock and gauges without waiting up to a minute for the
        // first TIME_TICK.
        refreshStatus(this);
    }

    @Override
    protected void onStart() {
        // Writes 111 under "MDFIVEACTIVITY" before super.onStart on every start, including returns
        // from the background.
        SharedPrefs.putInt("MDFIVEACTIVITY", this, 111);
        super.onStart();
    }

    private void setupClickListeners() {
        mFlActivityScreenStorLock.setOnClickListener(this);
        mFlActivityScreenElecLock.setOnClickListener(this);
        mFlActivityScreenRamLock.setOnClickListener(this);
        mSildingFinishLayoutLock.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

            @Override
            public void onSildingFinish() {
                finish();
            }
        });
        mIvSettingLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 需要同时启动三个activity， 主界面， 电量主界面和电量设置界面
                Intent intent1 =new Intent(SlidingLockActivity.this, MainActivity.class);
                Intent intent2 =new Intent(SlidingLockActivity.this, BatteryMainActivity.class);
                Intent intent3 =new Intent(SlidingLockActivity.this, BatterySettingActivity.class);
                // The array order sets up the back stack. BatterySettingActivity opens on top, and
                // Back leads to BatteryMainActivity and then MainActivity.
                startActivities(new Intent[]{intent1, intent2, intent3});
                finish();
            }
        });

        // This runs from onCreate, so one view event is logged per creation.
        EventTracker.getInstance(getApplicationContext()).logClick("屏幕浏览", "滑动锁屏界面");
    }

    private void registerTimeReceiver() {
        // 注册时间和电量变化广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(statusReceiver, filter);
    }

    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_TIME_TICK)) {
                // Each minute tick recalculates time, date, RAM and storage. Battery values change
                // only on battery broadcasts.
                refreshStatus(context);
            }else if(action.equals(Intent.ACTION_BATTERY_CHANGED)){
                batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                batteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                // Integer math truncates. Level 45 of scale 100 gives 45, level 180 of 200 gives
                // 90, and level 1 of 3 gives 33.
                batteryPercent = batteryLevel * 100 / batteryScale;
                mTvBatteryLock.setText(batteryPercent + "%");
                mBattery_view.setPercent(batteryPercent);
            }
        }
    };

    private void refreshStatus(Context context) {
        mTvTimeLock.setText(DateFormatUtil.formatTime(System.currentTimeMillis()));
        mTvDataLock.setText(DateFormatUtil.formatDateWithWeekday(context, System.currentTimeMillis(), true));
        // RAM占用率
        ramAvailable = AppUtils.getAvailableMemory(context);
        ramTotal = AppUtils.getTotalMemory(context);
        ramUsed = ramTotal - ramAvailable;
        // The multiplication happens in long before the division. Total 4000 and available 1000
        // give used 3000, and 3000*100/4000 = 75.
        ramPercent = (int) (ramUsed * 100 / ramTotal);
        mCrpvRamLock.setPercent(ramPercent);
        // 已用空间占用率
        try {
            long storageUsed = 0;
            long storageTotal = 0;
            // Without external storage, both external terms stay 0 and only internal storage
            // counts.
            if (AppUtils.hasExternalStorage()) {
                storageUsed = AppUtils.getExternalStorageUsed();
                storageTotal = AppUtils.getExternalStorageTotal();
            }
            // Used and total space are summed over both stores before the division. Internal 20 of
            // 50 plus external 30 of 50 gives 50*100/100 = 50.
            storagePercent = (int) ((storageUsed + AppUtils.getInternalStorageUsed()) * 100
                    / (storageTotal + AppUtils.getInternalStorageTotal()));
        } catch (Exception e) {
            // Any exception, such as a zero total, shows 0% instead of ending the refresh.
            storagePercent = 0;
            e.printStackTrace();
        }
        mCrpvStorageLock.setPercent(storagePercent);
    }
    //屏蔽所有按键
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns without calling super, so Activity's default key handling, such as tracking Back
        // to finish, never runs from here.
        return false;
    }

    @Override
    protected void onResume() {
        // The isNativeAdReady(1) result picks the branch. Only the first branch hides the placeholder, and the
        // second replaces the container's children only when x() is non-null.
        AdController.getInstance(getApplicationContext()).loadNativeAd(1);
        boolean adReady = AdController.getInstance(this).isNativeAdReady(1);
        try {
            if (adReady) {

                // mAdViewLock is bound to the same id, so this lookup returns the same container.
                FrameLayout adContainer = (FrameLayout) findViewById(R.id.adView_lock);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

                placeholderView.setVisibility(View.INVISIBLE);
                adContainer.addView(AdController.getInstance(getApplicationContext()).getNativeAdView(1), params);

                EventTracker.getInstance(this).logAd("广告", "广告加载成功", "锁屏界面native");
            } else {
                View adView = AdController.getInstance(getApplicationContext()).x();
                if (adView != null) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

                    FrameLayout adContainer = (FrameLayout) findViewById(R.id.adView_lock);
                    adContainer.removeAllViews();
                    adContainer.addView(adView, params);
                }
                // The failure event is logged whether or not x() supplied a fallback view.
                EventTracker.getInstance(this).logAd("广告", "广告加载失败", "锁屏界面native");
            }

        } catch (Exception ex) {
            // 广告展示失败时忽略
        }


        // The catch above lets execution always reach super.onResume, which Android requires every
        // onResume to call.
        super.onResume();
        // AdController resumes after super here and pauses before super in onPause, mirroring each
        // other.
        AdController.getInstance(getApplicationContext()).onResume();
    }


    @Override
    protected void onPause() {
        AdController.getInstance(getApplicationContext()).onPause();
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in initViews during onCreate.
        unregisterReceiver(statusReceiver);
    }

    @Override
    public void onClick(View v) {
        // Each tile logs a click with the application context, opens its screen and finishes the
        // lock screen. The RAM tile opens MD5Activity, and the storage tile opens
        // CleanMemoryActivity.
        switch (v.getId()) {
            case R.id.fl_activity_screen_ram_lock:
                EventTracker.getInstance(AntiVirusApplication.appContext).logClick("滑动锁屏界面", "点击扫描病毒按钮");
                Intent intent1 = new Intent(this, MD5Activity.class);
                startActivity(intent1);
                finish();
                break;
            case R.id.fl_activity_screen_elec_lock: {
                EventTracker.getInstance(AntiVirusApplication.appContext).logClick("滑动锁屏界面", "点击电量管理按钮");
                Intent intent2 = new Intent(this, BatteryMainActivity.class);
                startActivity(intent2);
                finish();
                break;
            }
            case R.id.fl_activity_screen_stor_lock: {
                EventTracker.getInstance(AntiVirusApplication.appContext).logClick("滑动锁屏界面", "点击清理按钮");
                Intent intent3 = new Intent(this, CleanMemoryActivity.class);
                startActivity(intent3);
                finish();
                break;

            }
            default:
                break;
        }
    }
}
