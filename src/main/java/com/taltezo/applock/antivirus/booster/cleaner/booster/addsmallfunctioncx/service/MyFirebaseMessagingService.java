/*
 * Handles incoming Firebase Cloud Messaging messages. A data payload and a notification payload
 * are checked separately, and each tracks an event and starts GalleryService when it is not
 * already running. A notification payload's body is also shown as a local notification that opens
 * WelcomeActivity. Every received message ends by reporting the current registration token as a
 * user_id event.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.activity.WelcomeActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.util.NotificationHelper;
import com.taltezo.applock.antivirus.booster.cleaner.booster.common.AntiVirusApplication;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.GalleryService;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.EventTracker;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            EventTracker.getInstance(this).trackEvent("FCM通知","接收到data");

            // Looks the service up by class name, so a GalleryService that is already running is
            // not started again.
            if (!NotificationHelper.isServiceRunning(this, GalleryService.class.getName())) {
                EventTracker.getInstance(this).trackEvent("FCM唤醒","FCMdata唤醒");
                Intent galleryIntent = new Intent(this, GalleryService.class);
                startService(galleryIntent);
            }

        }

        // Check if message contains a notification payload.

        if (remoteMessage.getNotification() != null) {
            EventTracker.getInstance(this).trackEvent("FCM通知","接收到消息");

            // A message with both payloads runs this check a second time.
            if (!NotificationHelper.isServiceRunning(this, GalleryService.class.getName())) {
                EventTracker.getInstance(this).trackEvent("FCM唤醒","FCM唤醒");
                Intent galleryIntent = new Intent(this, GalleryService.class);
                startService(galleryIntent);
            }

            showNotification(remoteMessage.getNotification().getBody());
        }

        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Runs for every message, whatever its payloads, so the token is reported each time.
        EventTracker.getInstance(this).trackEvent("user_id",refreshedToken);
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void showNotification(String messageBody) {
        Intent intent = new Intent(this, WelcomeActivity.class);
        // With CLEAR_TOP, if WelcomeActivity is already in the task, the activities above it are
        // closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the pending intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // The large icon is decoded from resources for each notification.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.san_cx)
                .setLargeIcon(BitmapFactory.decodeResource(AntiVirusApplication.instance.getResources(),
                        R.drawable.ic_launcher))
                .setContentTitle(getResources().getString(R.string.activity_remote_antivirus_text))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed ID 0 makes each new message replace the previous notification from this method
        // instead of adding another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
