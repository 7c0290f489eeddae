/*
 * Wraps the records table in block_log.db. addRecord derives each call's attempt number by
 * counting earlier rows for the same number, getRecords returns all rows in insertion order, and
 * deleteRecord removes one row by id. Every method opens the database through the helper, which
 * creates the table on first open.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.call.blacker.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.DateFormatUtil;

/**
 * SQLite log of the blocked calls, one row per call. "attempt" counts the calls blocked from the
 * same number so far. The constructor only keeps the context; the database is opened on first use.
 */
public class CallLogStore extends SQLiteOpenHelper {

    private static final String TABLE = "records";

    public CallLogStore(Context context) {
        super(context, "block_log.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT, date TEXT, attempt INTEGER)");
    }

    /**
     * The schema version is 1, so no upgrade path runs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Adds a record dated now and returns its attempt number: 1 for the first blocked call from
     * the number, one more for each later one.
     */
    public long addRecord(String name, String number) {
        SQLiteDatabase db = getWritableDatabase();
        // This counts the rows present now. For example, two earlier records for the number make
        // this 3, and deleting records lowers later attempt numbers.
        long attempt = DatabaseUtils.queryNumEntries(db, TABLE, "number=?", new String[]{number}) + 1;
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("number", number);
        values.put("date", DateFormatUtil.formatDateTime(System.currentTimeMillis()));
        values.put("attempt", attempt);
        db.insert(TABLE, null, values);
        return attempt;
    }

    /**
     * All records, oldest first, with the columns _id, name, number, date and attempt.
     */
    public Cursor getRecords() {
        // The caller must close the returned cursor.
        return getReadableDatabase().query(TABLE, null, null, null, null, null, "_id ASC");
    }

    public int deleteRecord(int id) {
        // Returns the number of rows removed, or 0 when no record has that id.
        return getWritableDatabase().delete(TABLE, "_id=?", new String[]{String.valueOf(id)});
    }
}
