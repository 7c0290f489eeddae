/*
 * Drives DisplayNoticeService through Robolectric and reads back notification 1100 from the shadow
 * notification manager. The notification's remote views are inflated with apply, so its click
 * targets and images can be checked like ordinary views. The data directory's file-system stats
 * are faked, so the service's storage figure comes from fixed numbers.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.activity.TransitionBtActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.activity.TransitionClActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.activity.TransitionMaActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.activity.TransitionMdActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.service.DisplayNoticeService;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.util.SharedPrefs;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.CleanTimePrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The persistent notification 1100: its four areas, its battery image and scan-age dot, and its
 * switch.
 */
@RunWith(RobolectricTestRunner.class)
public class DisplayNoticeServiceTest {

    private Application app;
    private NotificationManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // 1000 blocks with 200 free and 200 available, registered before each test so the service
        // never reads the real disk.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 200, 200);
    }

    @Test
    public void postsNotificationWithItsFourTargetsAndCancelsItWhenTurnedOff() {
        ServiceController<DisplayNoticeService> service =
                Robolectric.buildService(DisplayNoticeService.class).create().startCommand(0, 1);
        Notification notification = shadowOf(manager).getNotification(1100);
        assertNotNull(notification);
        // FLAG_NO_CLEAR keeps the notification in place through a clear-all.
        assertTrue((notification.flags & Notification.FLAG_NO_CLEAR) != 0);

        // Inflating the remote views attaches their pending intents, so a click starts the
        // activity that area points at.
        View view = notification.contentView.apply(app, null);
        // Areas and trampolines are paired by index: the whole row first, then the three images.
        int[] areas = {R.id.rl_remote, R.id.remote_iv1, R.id.remote_iv2, R.id.remote_iv3};
        Class<?>[] targets = {TransitionMaActivity.class, TransitionClActivity.class,
                TransitionMdActivity.class, TransitionBtActivity.class};
        for (int i = 0; i < areas.length; i++) {
            view.findViewById(areas[i]).performClick();
            // Each click is checked right away, so only the start that click made is read.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(targets[i].getName(), started.getComponent().getClassName());
        }

        SharedPrefs.setShowEqualBoolean(app, false);
        // A second start command with the switch off removes the notification instead of posting
        // it.
        service.startCommand(0, 2);
        assertNull(shadowOf(manager).getNotification(1100));

        // 250 MB free of 1000 MB is three quarters used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 256000, 64000, 64000);
        assertEquals(0.75f, service.get().getUsedRatio(), 0.001f);
    }

    @Test
    public void batteryImageFollowsTheLevelAndTheDotTheScanAge() {
        ServiceController<DisplayNoticeService> service =
                Robolectric.buildService(DisplayNoticeService.class).create();
        // Cleared so that the service started by the broadcast below is the only one found.
        shadowOf(app).clearStartedServices();
        // A battery broadcast hands its level on and restarts the service.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 20));
        ShadowLooper.idleMainLooper();
        assertEquals(DisplayNoticeService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // 172000 s is just under two days (172800 s), so the dot stays plain, and level 20 picks
        // the 20 image.
        CleanTimePrefs.setLastCleanTimeMillis(app, System.currentTimeMillis() - 172000 * 1000L);
        service.startCommand(0, 1);
        assertImages(R.drawable.battery_cx_20, R.drawable.shape_bg);

        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 21));
        ShadowLooper.idleMainLooper();
        // 172900 s is past two days, so the dot turns red, and level 21, one above 20, already
        // picks the 40 image.
        CleanTimePrefs.setLastCleanTimeMillis(app, System.currentTimeMillis() - 172900 * 1000L);
        service.startCommand(0, 2);
        assertImages(R.drawable.battery_cx_40, R.drawable.red_oval_shape);
    }

    private void assertImages(int battery, int dot) {
        View view = shadowOf(manager).getNotification(1100).contentView.apply(app, null);
        assertEquals(battery, resourceOf(view, R.id.remote_iv3));
        assertEquals(dot, resourceOf(view, R.id.remote_iv4));
    }

    private static int resourceOf(View view, int id) {
        // The shadow drawable records the resource it was made from, which is how the chosen image
        // is compared.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
