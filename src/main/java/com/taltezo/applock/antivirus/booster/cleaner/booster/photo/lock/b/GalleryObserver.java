/*
 * Watches the external image store and, at most once per 2000 ms, looks up the newest image by
 * date_added. It acts only when that image was added within the last 5000 seconds, the
 * show_gallery_dialog preference is on and AntiVirusApplication.suppressGalleryDialog is off. It
 * then posts message 1234, carrying the image's file path, to the same handler that delivers the
 * change callbacks.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.b;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;

import com.taltezo.applock.antivirus.booster.cleaner.booster.common.AntiVirusApplication;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.c.AppPreferences;

public class GalleryObserver extends ContentObserver {
    private Context context;
    private Handler handler;
    /**
     * Time in ms of the last scan. It starts at 0, so the first change always scans.
     */
    private long lastScanTime;

    public GalleryObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Changes within 2000 ms of the last scan are dropped. For example, a scan at 9000 ms
        // makes a change at 10500 ms do nothing.
        if (System.currentTimeMillis() - this.lastScanTime > 2000L) {
            Cursor cursor = this.context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, "date_added desc");
            if ((cursor != null) && (cursor.getColumnCount() != 0) && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                // seconds since the newest image was added
                long age = System.currentTimeMillis() / 1000L - cursor.getLong(cursor.getColumnIndex("date_added"));
                // date_added is in seconds, so 5000 here is about 83 minutes; abs also lets a date
                // slightly in the future pass.
                if (Math.abs(age) < 5000L) {
                    if (!AppPreferences.getInstance(this.context).getBoolean("show_gallery_dialog", false) || AntiVirusApplication.suppressGalleryDialog) {
                        cursor.close();
                        return;
                    }
                    if (AppPreferences.getInstance(this.context).getBoolean("show_gallery_dialog", false))
                        this.handler.obtainMessage(1234, cursor.getString(cursor.getColumnIndex("_data"))).sendToTarget();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            // The time is recorded whether or not a message was sent, so the next 2000 ms of
            // changes are skipped either way.
            this.lastScanTime = System.currentTimeMillis();
        }
    }
}
