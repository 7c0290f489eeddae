/*
 * Feeds MyFirebaseMessagingService a start intent shaped like a push message and checks what it
 * posts and starts. A message with a notification body posts notification 0, which opens
 * WelcomeActivity. Every message also wakes GalleryService, unless the activity manager already
 * lists that service as running.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.taltezo.applock.antivirus.booster.cleaner.booster.activity.WelcomeActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.service.MyFirebaseMessagingService;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.GalleryService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * Push messages: a notification payload shows notification 0 and wakes GalleryService.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void messageWithNotificationShowsNotification0AndStartsGalleryService() {
        // The body extra marks this as a notification payload, and its text becomes the
        // notification's content text.
        receive(new Intent().putExtra(RemoteMessage.NOTIFICATION_BODY, "Scan your phone today"));
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Scan your phone today", shadowOf(notification).getContentText());
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(GalleryService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void dataOnlyWakesGalleryServiceUnlessRunningAndShowsNothing() {
        receive(new Intent().putExtra("wake", "1"));
        assertEquals(GalleryService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(manager).getNotification(0));

        // Lists GalleryService among the running services, so the second message finds it running
        // and starts nothing.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, GalleryService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        receive(new Intent().putExtra("wake", "1"));
        assertNull(shadowOf(app).getNextStartedService());
    }

    private void receive(Intent message) {
        // Cleared first, so each check sees only the services that its own message started.
        shadowOf(app).clearStartedServices();
        // The message travels as the service's start intent, and startCommand delivers it.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }
}
