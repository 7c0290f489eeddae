/*
 * Static helpers around the contacts provider. getContactName, getContactId and hasContact share
 * one PhoneLookup query that returns a single column of the first match, and loadContactPhoto
 * decodes a contact's photo stream. executeTask only chooses the executor for a photo-loading
 * AsyncTask.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.call.blacker.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import java.io.IOException;
import java.io.InputStream;

/**
 * Looks numbers up in the device contacts. Everything except executeTask queries the contacts
 * provider; the adapters call these from their background tasks.
 */
public class ContactUtils {

    /**
     * Runs the task on the thread pool, so several photo loads can run at once.
     */
    public static void executeTask(AsyncTask<Void, Void, Bitmap> task, Void[] params) {
        // A plain execute would run the tasks one after another on the serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * The display name of the contact with this number, or null when none has it.
     */
    public static String getContactName(Context context, String number) {
        return lookup(context, number, ContactsContract.PhoneLookup.DISPLAY_NAME);
    }

    /**
     * The id of the contact with this number, as a string, or null when none has it.
     */
    public static String getContactId(Context context, String number) {
        return lookup(context, number, ContactsContract.PhoneLookup._ID);
    }

    public static boolean hasContact(Context context, String number) {
        // True when any contact matches the number under PhoneLookup's matching, which compares
        // phone numbers loosely rather than as exact strings.
        return getContactId(context, number) != null;
    }

    /**
     * The contact's thumbnail photo, or null when the contact has none.
     */
    public static Bitmap loadContactPhoto(Context context, long contactId) {
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        // The two-argument form yields the thumbnail stream, or null when the contact has no
        // photo.
        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri);
        if (input == null) {
            return null;
        }
        try {
            // decodeStream also returns null when the bytes cannot be decoded.
            return BitmapFactory.decodeStream(input);
        } finally {
            try {
                // Closing in finally releases the stream even if decoding throws; a failure to
                // close is ignored.
                input.close();
            } catch (IOException e) {
            }
        }
    }

    private static String lookup(Context context, String number, String column) {
        // Uri.encode keeps characters such as "+" or "#" inside the one path segment the filter
        // reads.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // When several contacts match, only the first row's value is returned.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
