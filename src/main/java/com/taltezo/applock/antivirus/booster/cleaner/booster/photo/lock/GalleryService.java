/*
 * Long-running service that ties timed jobs and content callbacks to its lifecycle. onCreate
 * registers GalleryObserver with messageHandler, which opens or refreshes the small floating
 * window and the banner with the String it is posted. It also registers clickReceiver for the
 * memory notification's tap broadcast, runs memoryCheckTask at once, and queues scanTask.
 * memoryCheckTask may post a notification whose tap returns as clickAction to clickReceiver, which
 * opens the clean-memory screen. onDestroy cancels both tasks, unregisters the observer and the
 * receiver, then starts the service again.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.taltezo.applock.antivirus.booster.cleaner.booster.MainActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.util.NotificationHelper;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.util.SharedPrefs;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.service.DisplayNoticeService;
import com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.activity.CleanMemoryActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.activity.CleanMemoryDialogActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.common.AntiVirusApplication;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.b.GalleryObserver;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.c.AppPreferences;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.floatwindoiw.FloatWindowManager;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.CleanTimePrefs;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.DateFormatUtil;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.EventTracker;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Sticky background service. It watches external images through GalleryObserver and shows the image
 * that observer posts in a floating window and a banner. It checks memory every 60 seconds and the
 * scan reminder every 40 seconds.
 */
public class GalleryService extends Service {

    private GalleryObserver contentObserver;

    /**
     * Delay between scanTask runs, 40 000 ms.
     */
    private final int checkInterval = 40*1000;
    private boolean enabled = false;
    private NotificationManager notificationManager = null;
    private Notification notification = null;
    /**
     * A fixed id, so a newer memory notification replaces the previous one instead of stacking.
     */
    private final int notificationId = 100;
    /**
     * Action of the broadcast the memory notification sends when tapped; clickReceiver filters on
     * the same string.
     */
    private final String clickAction = "rom_click_action";
    private Handler cleanHandler = new Handler();
    private int cycle = 1;
    /**
     * Reads MemTotal in kB from the first line of /proc/meminfo, converts the available bytes to
     * kB, and returns the used share as a whole percent, truncated. With 4 000 000 kB total and 1
     * 000 000 kB free, 3 000 000 / 4 000 000 * 100 = 75. On an IOException it returns 0.
     */
    public int getMemoryUsagePercent(Context context) {
        // 获取内存信息文件中的总内存容量，第一个数值为内存总量
        BufferedReader reader;
        int percent = 0;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"), 2048);
            String memTotal = reader.readLine(); //第一行
            String subMemory = memTotal.substring(memTotal.indexOf("MemTotal:")); //从MemTotal:开始截取

            reader.close();

            // Removing every non-digit from a line such as "MemTotal:  3875644 kB" leaves just the
            // kB count.
            long totalMemory = Integer.parseInt(subMemory.replaceAll("\\D+",""));//将非数字的字符替换为空
            long availableMemory = getAvailableMemory(context) / 1024; // 得到剩余内存大小

            percent = (int)((float)(totalMemory - availableMemory) /  totalMemory * 100f);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return percent;
    }

    /**
     * 获取当前可用内存大小
     */
    private long getAvailableMemory(Context context) {
        // Queries the service's own ActivityManager; availMem is in bytes, which the caller
        // divides by 1024.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }
    /**
     * Bound to the looper of the thread that constructs the service, the main thread for a started
     * service, so the FloatWindowManager calls run there.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only messages with what == 1234 are acted on. Their obj is cast to String, and each
            // window is created if it is not already showing, otherwise its image is updated.
            if (msg.what == 1234) {
                if (FloatWindowManager.isSmallShowing()) {
                    FloatWindowManager.setSmallImage(GalleryService.this, (String) msg.obj);
                } else {
                    FloatWindowManager.showSmall(GalleryService.this, (String) msg.obj);
                }
                if (FloatWindowManager.isBannerShowing()) {
                    FloatWindowManager.setBannerImage(GalleryService.this, (String) msg.obj);
                } else {
                    FloatWindowManager.showBanner(GalleryService.this, (String) msg.obj);
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // The observer gets messageHandler so that its posts reach handleMessage; it must exist
        // before registerMediaObserver, which skips a null observer.
        contentObserver = new GalleryObserver(this, messageHandler);

        registerMediaObserver();

        // Runs the reminder check once at start, so a reminder that is already due does not wait
        // for the first 40 s tick.
        checkNoticeTimer();
        startNoticeService();

        IntentFilter filter = new IntentFilter();
        filter.addAction(clickAction);
        registerReceiver(clickReceiver, filter);

        // The memory check starts immediately, while the scan check first runs after
        // checkInterval.
        notifyHandler.post(memoryCheckTask);
        cleanHandler.postDelayed(scanTask,checkInterval);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY asks the system to recreate the service after it is killed; the intent
        // itself is not read.
        return START_STICKY;
    }
    Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Reposting first keeps the 40 s loop alive even if the checks below throw, since
                // the catch only logs.
                cleanHandler.postDelayed(scanTask,checkInterval);
                checkNoticeTimer();
                startNoticeService();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    public void startNoticeService() {
        // Started through the application context on each tick; repeat startService calls reach
        // the running DisplayNoticeService's onStartCommand rather than creating a new instance.
        Intent intent = new Intent(AntiVirusApplication.appContext, DisplayNoticeService.class);
        AntiVirusApplication.appContext.startService(intent);
    }

    /**
     * The reminder threshold grows by one day each time the notification is shown. With extraDays 0
     * it is 172800 s (2 days); after one notification it is 259200 s (3 days).
     */
    private void checkNoticeTimer() {
        int extraDays = SharedPrefs.getInt("Move_One_Open", AntiVirusApplication.appContext);
        long now = System.currentTimeMillis();
        long lastCleanTime = CleanTimePrefs.getLastCleanTime(getApplicationContext());
        // 距上次清理的秒数
        int secondsSinceClean = (int) ((now - lastCleanTime) / 1000);
        String today = DateFormatUtil.formatDateWithWeekday(AntiVirusApplication.appContext, now, true);

        String lastShownDay = SharedPrefs.getString("Timer_Now", AntiVirusApplication.appContext);
        if (secondsSinceClean >= 86400 * 2 + 86400 * extraDays) {

            // Limits the reminder to once per formatted calendar day, compared against the date
            // saved the last time it was shown.
            if (!today.equals(lastShownDay)) {

                showTwoDayNotification();
                startActivity(new Intent(this, com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.activity.NoScanDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                long nowmls = System.currentTimeMillis();// 当前时间
                String nowtimestr = DateFormatUtil.formatDateWithWeekday(AntiVirusApplication.appContext, nowmls, true);// 获取今天的格式化之后的日期字符串
                // This saved date is what the day check above compares against on later ticks.
                SharedPrefs.putString("Timer_Now", AntiVirusApplication.appContext, nowtimestr);
                SharedPrefs.putInt("Move_One_Open", AntiVirusApplication.appContext, extraDays + 1);
            }
        }

    }

    /* 展示两天杀毒通知 */
    public void showTwoDayNotification() {
        // Logs an analytics event, then shows the scan reminder notification.
        EventTracker.getInstance(AntiVirusApplication.appContext).logEvent("\u4e24\u5929\u6ca1\u6709\u6740\u6bd2\u7684\u901a\u77e5", "\u5f39\u901a\u77e5");
        NotificationHelper.showVirusScanNotification(AntiVirusApplication.appContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Callbacks are removed before unregistering, so neither task reposts itself after
        // teardown.
        notifyHandler.removeCallbacks(memoryCheckTask);
        cleanHandler.removeCallbacks(scanTask);
        unregisterMediaObserver();
        unregisterReceiver(clickReceiver);
        // Starts a new instance of itself as the last step of teardown.
        startService(new Intent(this,GalleryService.class));
    }

    private void registerMediaObserver() {
        if (contentObserver != null) {
            // 监听外部存储中的图片，第二个参数为false，不监听子URI
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            getContentResolver()
                    .registerContentObserver(uri, false, contentObserver);
        }
    }

    private void unregisterMediaObserver() {
        if (contentObserver != null) {
            getContentResolver().unregisterContentObserver(contentObserver);
        }
    }

    private BroadcastReceiver clickReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The two activities start in order, so the clean-memory screen lands above
            // MainActivity. NEW_TASK is needed because the receiver's context is not an activity.
            if (intent.getAction().equals(clickAction)) {
                /* 点击内存清理通知栏 */
                EventTracker.getInstance(getApplicationContext()).logEvent("\u5185\u5b58\u6e05\u7406\u901a\u77e5\u680f", "\u70b9\u51fb");

                Intent i = new Intent(GalleryService.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                /* 立即跳转到清理界面 */
                Intent intentNow = new Intent(GalleryService.this, CleanMemoryActivity.class);
                intentNow.putExtra("from_dialog", true);
                intentNow.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentNow);
            }
        }

    };

    /* 检测内存使用情况 */
    private Handler notifyHandler = new Handler();
    private Runnable memoryCheckTask = new Runnable() {
        @Override
        public void run() {
            int usagePercent = getMemoryUsagePercent(GalleryService.this);
            long lastShowNotificationTime = AppPreferences.getInstance(GalleryService.this).getLong("LAST_CLEAN_MEMORY_NOTIFICATION_SHOW_TIME", 0L);
            // Fires at 70 % use or more, at most once per hour: 75 % with the last showing 30
            // minutes ago is skipped, while 75 % after 61 minutes is shown.
            if (usagePercent >= 70 && System.currentTimeMillis() - lastShowNotificationTime > 1 * 60 * 60 * 1000) {
                final NotificationCompat.Builder builder = new NotificationCompat.Builder(GalleryService.this);
                builder.setSmallIcon(R.drawable.rom_notification_icon);
                builder.setTicker(getString(R.string.rom_notification_title));
                final String format = String.format(getString(R.string.rom_notification_content), usagePercent + "%");
                final RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.rom_notification_layout);
                remoteViews.setTextViewText(R.id.content, format);
                builder.setContent(remoteViews);
                builder.setAutoCancel(true);
                final Intent intent = new Intent(clickAction);
                // Request code 10 with FLAG_UPDATE_CURRENT reuses one PendingIntent; a tap
                // broadcasts clickAction to clickReceiver.
                final PendingIntent broadcast = PendingIntent.getBroadcast(GalleryService.this, 10, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(broadcast);
                notification = builder.build();
                // Assigning flags replaces any flags set by the builder with auto-cancel alone.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(notificationId, notification);
                // Alongside the notification, a dialog activity is opened and given the usage
                // percentage.
                Intent prompt = new Intent(GalleryService.this, CleanMemoryDialogActivity.class);
                prompt.putExtra("memory_value", usagePercent);
                prompt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(prompt);

                /* 展示内存清理通知栏 */
                EventTracker.getInstance(getApplicationContext()).logEvent("\u5185\u5b58\u6e05\u7406\u901a\u77e5\u680f", "\u5c55\u793a");
                // The show time is saved after display, and it drives the one-hour gap checked
                // above.
                AppPreferences.getInstance(GalleryService.this).putLong("LAST_CLEAN_MEMORY_NOTIFICATION_SHOW_TIME", System.currentTimeMillis());
            }
            // Removing pending copies first keeps a single memory check queued at any time.
            notifyHandler.removeCallbacks(memoryCheckTask);
            // 每60秒检测一次
            notifyHandler.postDelayed(memoryCheckTask, 60 * 1000);
        }
    };

}
