/*
 * Builds GalleryService afresh for each check, since its reminders are decided when it is created,
 * and reads the posted notifications from the shadow manager. Before each creation the test sets
 * the last clean time and the activity manager's free memory, placing the service on one side of a
 * threshold or the other. Cancelling all notifications between creations shows whether the service
 * posts again or holds back because it already posted.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.taltezo.applock.antivirus.booster.cleaner.booster.MainActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.activity.ExcessiveActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.activity.MD5Activity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.activity.CleanMemoryActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.GalleryService;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.CleanTimePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * GalleryService's reminders: the scan reminder 256 after two days without a scan, and the memory
 * notification 100 at 70 % use, at most hourly.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * One day in milliseconds: 86400 s times 1000.
     */
    private static final long DAY = 86400 * 1000L;

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void scanReminderAfterTwoDaysOpensTheScanOncePerDay() {
        // Memory use of 10 % keeps the memory notification out of this test.
        setMemoryUse(10);
        // One minute short of two days, so no reminder is posted.
        CleanTimePrefs.setLastCleanTimeMillis(app, System.currentTimeMillis() - 2 * DAY + 60000);
        Robolectric.buildService(GalleryService.class).create();
        assertNull(shadowOf(manager).getNotification(256));

        // One minute past two days, so the reminder is posted.
        CleanTimePrefs.setLastCleanTimeMillis(app, System.currentTimeMillis() - 2 * DAY - 60000);
        Robolectric.buildService(GalleryService.class).create();
        Notification reminder = shadowOf(manager).getNotification(256);
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(ExcessiveActivity.class.getName(), tap.getComponent().getClassName());
        // create alone is enough for the trampoline to start its screen.
        Intent scan = shadowOf(Robolectric.buildActivity(ExcessiveActivity.class, tap).create().get())
                .getNextStartedActivity();
        assertEquals(MD5Activity.class.getName(), scan.getComponent().getClassName());
        assertEquals(11, scan.getIntExtra("dispaly_notication", 0));

        // Not again the same day, even past the next day's threshold.
        manager.cancelAll();
        CleanTimePrefs.setLastCleanTimeMillis(app, System.currentTimeMillis() - 3 * DAY - 60000);
        Robolectric.buildService(GalleryService.class).create();
        assertNull(shadowOf(manager).getNotification(256));
    }

    @Test
    public void memoryNotificationFrom70PercentAtMostHourlyOpensTheCleaner() {
        setMemoryUse(60);
        Robolectric.buildService(GalleryService.class).create();
        assertNull(shadowOf(manager).getNotification(100));

        setMemoryUse(80);
        Robolectric.buildService(GalleryService.class).create();
        Notification memory = shadowOf(manager).getNotification(100);
        assertNotNull(memory);

        manager.cancelAll();
        Robolectric.buildService(GalleryService.class).create();
        assertNull(shadowOf(manager).getNotification(100));

        // Drops activity starts recorded earlier, so only the starts caused by the tap remain.
        shadowOf(app).clearNextStartedActivities();
        // The memory notification's tap is a broadcast, so the saved intent is sent as one and the
        // looper is idled to deliver it.
        app.sendBroadcast(shadowOf(memory.contentIntent).getSavedIntent());
        ShadowLooper.idleMainLooper();
        // The latest start comes first: the cleaner, over the home screen.
        Intent clean = shadowOf(app).getNextStartedActivity();
        assertEquals(CleanMemoryActivity.class.getName(), clean.getComponent().getClassName());
        assertTrue(clean.getBooleanExtra("from_dialog", false));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Sets the free memory so that the used share of /proc/meminfo's total is the percent given. */
    private void setMemoryUse(int percent) {
        long totalKb;
        // Reads the total from the first line of /proc/meminfo on the machine running the test;
        // stripping every non-digit turns a line such as "MemTotal: 8000000 kB" into 8000000.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            totalKb = Long.parseLong(reader.readLine().replaceAll("\\D+", ""));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Free bytes are the wanted share of the total minus one more MiB, so use lands just above
        // the percent. For 8000000 kB at 80 %: 8192000000 × 20 / 100 = 1638400000, and minus
        // 1048576 that leaves 1637351424 bytes free.
        info.availMem = totalKb * 1024 * (100 - percent) / 100 - 1024 * 1024;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }
}
