/*
 * Keeps a status notification up to date with free storage, the used-storage ratio, seconds since
 * the last clean, a storage ring chart and the battery level. onCreate registers a battery
 * receiver, and each battery broadcast stores the level in currentLevel and starts this service
 * again, which runs onStartCommand. onStartCommand reads the shown flag from SharedPrefs, redraws
 * the chart and passes everything to NotificationHelper. The service is started, never bound.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.support.annotation.Nullable;

import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.util.NotificationHelper;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.util.SharedPrefs;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.widget.CircleProgressView;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.AppUtils;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.CleanTimePrefs;

import java.io.File;
import java.text.DecimalFormat;

public class DisplayNoticeService extends Service {

    /**
     * An inner receiver that writes this service's currentLevel, which onStartCommand then reads.
     */
    private BatteryLevelReceiver batteryReceiver;
    private boolean noticeShown;
    private boolean enabled = true;
    private int shownFlag;
    private int currentLevel;
    private long availableStorage;
    private long totalStorage;
    private long usedStorage;
    /**
     * Chart bitmap from the last updateChart call; showNotice passes it on, so updateChart must
     * run first.
     */
    private Bitmap storageChart;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        batteryReceiver = new BatteryLevelReceiver(getApplicationContext());
        // ACTION_BATTERY_CHANGED is sticky, so soon after registering, the receiver gets the
        // current battery state and starts this service with a real level.
        registerReceiver(batteryReceiver, createBatteryFilter());
        super.onCreate();
    }

    @Override
    public void onDestroy() {

        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        noticeShown = SharedPrefs.getShowEqualBoolean(getApplicationContext());
        shownFlag = SharedPrefs.getShowEqualInt(getApplicationContext());

        updateChart();
        // The level comes from the latest battery broadcast and is 0 before the first one arrives.
        // The shown flag comes from stored prefs.
        showNotice(currentLevel, noticeShown);

        // The default return asks the system to restart the service after it is killed.
        return super.onStartCommand(intent, flags, startId);
    }


    public void showNotice(int level, boolean shown) {
        // Free megabytes, the ratio and the seconds are measured again on every call; only the
        // chart and the level come from earlier steps.
        NotificationHelper.showBatteryNotification(this, getAvailableMb(), getUsedRatio(), getSecondsSinceClean(), storageChart, level, shown);
    }


    public void updateChart() {
        this.availableStorage =  AppUtils.getAvailableStorage(this);
        this.totalStorage =  AppUtils.getTotalStorage(this);
        this.usedStorage =  totalStorage - availableStorage;

        // Integer percent, truncated: 48000 used of 64000 gives 75, which reaches 70 and picks the
        // rule returning true, so the arc is drawn orange; 69 would give blue.
        int progress = (int)(usedStorage*100 / totalStorage);

        // A new view and bitmap are made on each call, so the old chart is not reused.
        CircleProgressView view = new CircleProgressView(this);
        if (progress >= 70) {
            view.setColorRule(new CircleProgressView.ColorRule() {
                @Override
                public boolean test(boolean highlighted) {
                    return true;
                }
            });
        } else {
            view.setColorRule(new CircleProgressView.ColorRule() {
                @Override
                public boolean test(boolean highlighted) {
                    return false;
                }
            });
        }

        view.setProgress(progress);

        this.storageChart = view.render();
    }

    private int getSecondsSinceClean() {
        long now = System.currentTimeMillis();
        long lastCleanTime = CleanTimePrefs.getLastCleanTime(getApplicationContext());
        long sinceClean = now - lastCleanTime;

        // convert to seconds before narrowing so long intervals do not overflow
        return (int) (sinceClean / 1000);
    }

    /**
     * Measured on the data partition through StatFs, while the chart percentage comes from
     * AppUtils, so the two figures can differ; both parts are whole megabytes before the division.
     */
    public float getUsedRatio() {
        // The used fraction: 16000 MB free of 64000 gives 0.75. A zero total yields NaN.
        long available = getAvailableBytes() / (1024 * 1024);
        long total = getTotalBytes() / (1024 * 1024);
        DecimalFormat df = new DecimalFormat("0.00%");//格式化小数，不足的补0
        return (float) (total - available) / total;
    }

    public long getAvailableMb() {
        // Integer division truncates, so 1.5 MiB free reports 1.
        return getAvailableBytes() / (1024 * 1024);
    }

    public long getAvailableBytes() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // getBlockSize and getAvailableBlocks return int, but the product is taken in long:
        // 3,906,250 blocks of 4096 bytes give 16,000,000,000, beyond the int range.
        long blockSize = stat.getBlockSize();
        // Counts only the blocks free for apps, not every free block.
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    public long getTotalBytes() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    private IntentFilter createBatteryFilter() {

        // Low and okay broadcasts also restart the service, which redraws the notification with
        // the last known level.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(Intent.ACTION_BATTERY_OKAY);

        return filter;

    }

    public class BatteryLevelReceiver extends BroadcastReceiver {

        private Context appContext;

        BatteryLevelReceiver(Context context) {
            // The application context from onCreate is used to start the service.
            appContext = context;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // Low and okay broadcasts carry no level extra, so they keep the last level.
            currentLevel = intent.getIntExtra("level", currentLevel);

            Intent displayIntent = new Intent(context, DisplayNoticeService.class);
            // startService on the running service creates no new instance; it only delivers
            // another onStartCommand with the updated level.
            appContext.startService(displayIntent);

        }
    }
}
