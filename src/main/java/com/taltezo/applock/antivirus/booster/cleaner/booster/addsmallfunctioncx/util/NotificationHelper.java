/*
 * Posts and removes the app's notifications and checks whether a service is running.
 * showBatteryNotification fills the custom remote layout, links four regions of it to the
 * Transition activities, and posts it under id 1100 with FLAG_NO_CLEAR. cancelNotification removes
 * that same id. showVirusScanNotification posts a standard auto-cancelling notification under id
 * 256 that opens ExcessiveActivity. isServiceRunning looks for a class name among the running
 * services.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.activity.ExcessiveActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.activity.TransitionBtActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.activity.TransitionClActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.activity.TransitionMaActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.activity.TransitionMdActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.activity.CleanMemoryActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.EventTracker;
import com.crashlytics.android.Crashlytics;

import java.util.List;

public class NotificationHelper {
	/**
	 * Posts the persistent notification from the custom remote layout. batteryLevel picks the battery
	 * image and secondsSinceClean picks the remote_iv4 background; availableMb and usedRatio are
	 * not read here.
	 */
	public static void showBatteryNotification(Context context, long availableMb,
			float usedRatio, int secondsSinceClean, Bitmap storageChart, int batteryLevel, boolean shown) {
		NotificationManager notifyMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					context);
			RemoteViews notificationLayout = new RemoteViews(
					context.getPackageName(), R.layout.remote);
			// The level picks one of five images in steps of 20: for example, 20 gives
			// battery_cx_20, 21 gives battery_cx_40 and 100 gives battery_cx_100. A level of 0, a
			// negative level or one above 100 sets no image, leaving the layout's own.
			if (batteryLevel <= 20 && batteryLevel >= 1) {
				notificationLayout.setImageViewResource(R.id.remote_iv3,
						R.drawable.battery_cx_20);
			} else if (batteryLevel <= 40 && batteryLevel > 20) {
				notificationLayout.setImageViewResource(R.id.remote_iv3,
						R.drawable.battery_cx_40);
			} else if (batteryLevel <= 60 && batteryLevel > 40) {
				notificationLayout.setImageViewResource(R.id.remote_iv3,
						R.drawable.battery_cx_60);
			} else if (batteryLevel <= 80 && batteryLevel > 60) {
				notificationLayout.setImageViewResource(R.id.remote_iv3,
						R.drawable.battery_cx_80);
			} else if (batteryLevel <= 100 && batteryLevel > 80) {
				notificationLayout.setImageViewResource(R.id.remote_iv3,
						R.drawable.battery_cx_100);
			}

			// The bitmap is placed unchanged on remote_iv1.
			notificationLayout.setImageViewBitmap(R.id.remote_iv1, storageChart);
			// 172800 seconds is 48 hours. A value of 172801 shows red_oval_shape, while exactly
			// 172800 still shows shape_bg.
			if (secondsSinceClean > 172800) {
				notificationLayout.setImageViewResource(R.id.remote_iv4,
						R.drawable.red_oval_shape);
			} else {
				notificationLayout.setImageViewResource(R.id.remote_iv4,
						R.drawable.shape_bg);
			}
			Intent intent = new Intent(context, CleanMemoryActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			// All four PendingIntents use request code 0, but each targets a different class, so
			// they stay distinct. FLAG_CANCEL_CURRENT replaces the earlier one for the same class
			// on every call.
			notificationLayout.setOnClickPendingIntent(R.id.rl_remote,
					PendingIntent.getActivity(context, 0, new Intent(context,
							TransitionMaActivity.class),
							PendingIntent.FLAG_CANCEL_CURRENT));
			notificationLayout.setOnClickPendingIntent(R.id.remote_iv1,
					PendingIntent.getActivity(context, 0, new Intent(context,
							TransitionClActivity.class),
							PendingIntent.FLAG_CANCEL_CURRENT));
			notificationLayout.setOnClickPendingIntent(R.id.remote_iv2,
					PendingIntent.getActivity(context, 0, new Intent(context,
							TransitionMdActivity.class),
							PendingIntent.FLAG_CANCEL_CURRENT));
			notificationLayout.setOnClickPendingIntent(R.id.remote_iv3,
					PendingIntent.getActivity(context, 0, new Intent(context,
							TransitionBtActivity.class),
							PendingIntent.FLAG_CANCEL_CURRENT));
			// Maximum priority asks the system to rank this notification above others.
			builder.setPriority(NotificationCompat.PRIORITY_MAX);

			builder.setSmallIcon(R.drawable.san_cx);
			builder.setContent(notificationLayout);

			Notification notification = builder.build();
			// FLAG_NO_CLEAR keeps the notification through clear-all, so only cancel(1100) removes
			// it.
			notification.flags |= Notification.FLAG_NO_CLEAR;
			// Id 1100 must match cancelNotification, or the cancel would miss this notification.
			notifyMgr.notify(1100, notification);
		} catch (Exception e) {
			Crashlytics.getInstance();
			Crashlytics.logException(e);
		}
		// When shown is false, notification 1100 is cancelled right after being posted, so it
		// stays visible only when shown is true.
		if (!shown) {
			// The event is logged only on the path where the notification is removed again.
			EventTracker.getInstance(context).logEvent("常驻通知栏", "弹通知");
			cancelNotification(notifyMgr);
		}
	}

	public static void cancelNotification(NotificationManager manager) {
		// Removes only id 1100; the virus reminder under id 256 is left alone.
		manager.cancel(1100);

	}

	public static void showVirusScanNotification(Context context) {
		NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(
				context);
		mNotifyBuilder
				.setContentTitle(
						context.getResources().getString(
								R.string.activity_remote_antivirus_text))
				.setContentText(
						context.getResources().getString(
								R.string.You_have_not_scanned_the_virus_for_two_days))
				.setWhen(System.currentTimeMillis()).setPriority(NotificationCompat.PRIORITY_DEFAULT)
				.setAutoCancel(true).setSmallIcon(R.drawable.san_cx)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
		Intent intent = new Intent(context, ExcessiveActivity.class);
		// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for
		// ExcessiveActivity.
		PendingIntent p = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		mNotifyBuilder.setContentIntent(p);
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 256 differs from 1100, so this reminder and the persistent notification can be
		// visible together.
		mNotificationManager.notify(256, mNotifyBuilder.build());
	}

	public static boolean isServiceRunning(Context context, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(40);
		// An empty list returns false without entering the loop.
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			// The comparison uses the full class name, so className must include the package. The
			// loop stops at the first match.
			if (serviceList.get(i).service.getClassName().toString()
					.equals(className)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
}
