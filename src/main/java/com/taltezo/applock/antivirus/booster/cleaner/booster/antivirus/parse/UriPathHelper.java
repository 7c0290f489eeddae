/*
 * Resolves a picked file's Uri to an absolute path by its scheme and, for document Uris, by the
 * provider authority. A file Uri yields its own path. External-storage documents on the primary
 * volume map onto the primary external storage directory. Download documents are either raw paths
 * or numeric ids looked up in public downloads, and media documents are looked up by id in the
 * external files table. Any other content Uri is queried for its _data column, and every case that
 * matches nothing returns null.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.parse;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a picked file's Uri (file, document or content) into a file path.
 */
public class UriPathHelper {

    /**
     * Null when the Uri names no file on this device.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // A limit of 2 keeps any later colons inside the path part. For example,
            // "primary:a:b.apk" splits into "primary" and "a:b.apk".
            String[] split = docId.split(":", 2);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:Download/a.apk" lies on the primary external storage.
                return "primary".equalsIgnoreCase(split[0]) && split.length > 1
                        ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id carries the path itself. For example, "raw:/storage/x.apk" gives
                // "/storage/x.apk".
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    // A non-numeric id makes parseLong throw NumberFormatException, which resolves
                    // to null.
                    return queryData(context, ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId)), null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                Uri contentUri = MediaStore.Files.getContentUri("external");
                // Only the part after the colon is used, as the _id in the whole external files
                // table. The type prefix before it takes no part in the lookup.
                return queryData(context, contentUri, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A plain content Uri is asked directly for its _data column.
            return queryData(context, uri, null, null);
        }
        return null;
    }

    private static String queryData(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            // Only the _data column is requested. A provider without that column, or any failing
            // query, ends in the catch and returns null.
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
