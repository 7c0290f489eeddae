/*
 * Keeps the contacts table of block_list.db as name and number pairs, with insert, ordered read
 * and delete by pair.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.call.blacker.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite store of the blocked contacts, one row per name and number. The constructor only keeps
 * the context; the database is opened on first use, so a service may build it in a field
 * initialiser.
 */
public class ContactStore extends SQLiteOpenHelper {

    private static final String TABLE = "contacts";

    public ContactStore(Context context) {
        super(context, "block_list.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * There is no uniqueness check, so adding the same pair twice stores two rows.
     */
    public void addContact(String name, String number) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("number", number);
        getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * Column 0 is the name and column 1 the number, in the order they were added.
     */
    public Cursor getContacts() {
        // Only name and number are selected, so _id is not in the cursor; the caller must close
        // it.
        return getReadableDatabase().query(TABLE, new String[]{"name", "number"}, null, null, null, null, "_id ASC");
    }

    public int deleteContact(String name, String number) {
        // Removes every row matching both values, so duplicates go together, and returns how many
        // rows were removed. A row with the same number under another name stays.
        return getWritableDatabase().delete(TABLE, "name=? AND number=?", new String[]{name, number});
    }
}
