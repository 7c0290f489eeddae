/*
 * Shows one ongoing status notification for the lock service, either "running" or "stopped", never
 * both. Each show method cancels the other state's id before posting its own: 700 is running and
 * 800 is stopped. cancelNotifications removes both. Tapping either one sends a broadcast to
 * NotificationClickReceiver carrying an "isRun" flag that tells the receiver which state was on
 * screen.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.receiver.NotificationClickReceiver;

public class AppLockNotifier {
    public static void showRunningNotification(Context context){

        CharSequence title   = context.getText(R.string.applock_service_running);
        CharSequence content = context.getText(R.string.applock_service_stop_tap);

        Intent intent = new Intent(context, NotificationClickReceiver.class);
        intent.putExtra("isRun",true);
        // Both show methods use request code 600 with FLAG_UPDATE_CURRENT, so they share one
        // PendingIntent. The latest call's "isRun" value replaces the earlier one, so a tap on the
        // visible notification delivers that notification's state.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 600, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.lock_service_icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(title)
                .setWhen(System.currentTimeMillis())
                .setContentText(content).setContentIntent(pendingIntent)
                .build();
        // The plain assignment replaces any flags the builder set with FLAG_NO_CLEAR alone, so
        // "clear all" leaves the notification in place.
        notification.flags = Notification.FLAG_NO_CLEAR ;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removing the stopped notification first keeps only one status entry on screen.
        notificationManager.cancel(800);
        notificationManager.notify(700,notification);
    }

    public static void showStoppedNotification(Context context){

        CharSequence title   = context.getText(R.string.applock_service_stop);
        CharSequence content = context.getText(R.string.applock_service_run_tap);

        Intent intent = new Intent(context, NotificationClickReceiver.class);
        intent.putExtra("isRun",false);
        // This uses the same request code as the running notification, so it overwrites the shared
        // extra with false.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,600,intent,PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(context)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.drawable.unlock_service_icon)
                .setContentTitle(title)
                .setWhen(System.currentTimeMillis()).setContentText(content).setContentIntent(pendingIntent).build();
        notification.flags = Notification.FLAG_NO_CLEAR ;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(700);
        notificationManager.notify(800,notification);
    }

    public static void cancelNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(700);
        notificationManager.cancel(800);
    }
}
