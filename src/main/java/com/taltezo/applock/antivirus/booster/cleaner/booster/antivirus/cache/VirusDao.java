/*
 * Data access for the reply cache. Replies are stored as raw text under their key, and
 * findResponse parses the stored text again on every read. Both methods synchronize on this
 * object, and the helper creates exactly one VirusDao, so reads and writes through it never
 * interleave.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.entity.VirusResponse;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.parse.ResponseParser;

/**
 * Reads and writes the cached reply text of one key. The text is parsed again on each read.
 */
public class VirusDao {
    static final String TABLE = "virus_response";
    private final VirusCacheManager helper;

    VirusDao(VirusCacheManager helper) {
        this.helper = helper;
    }

    /**
     * Null when nothing is stored under key.
     */
    public synchronized VirusResponse findResponse(String key) {
        // String.valueOf turns a null key into the text "null", so the query always binds a
        // non-null argument.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"json"}, "resource = ?",
                new String[]{String.valueOf(key)}, null, null, null);
        try {
            // Only the first row is read, and the primary key allows at most one. The finally
            // block closes the cursor even when parsing throws.
            return cursor.moveToFirst() ? ResponseParser.parseVirusResponse(cursor.getString(0)) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * A later reply for the same key replaces the earlier one.
     */
    public synchronized void saveResponse(String key, String json) {
        ContentValues values = new ContentValues();
        values.put("resource", key);
        values.put("json", json);
        // CONFLICT_REPLACE removes the existing row with the same resource and inserts the new
        // one.
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
