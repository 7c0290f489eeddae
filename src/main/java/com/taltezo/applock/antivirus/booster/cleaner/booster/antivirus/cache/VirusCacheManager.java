/*
 * SQLiteOpenHelper singleton for virus_cache.db at schema version 1. It holds one table of reply
 * text keyed by resource and owns the single VirusDao that reads and writes through it.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the one database of report replies, kept by the key they were asked with (an MD5 or a
 * string). A new application context opens it anew.
 */
public class VirusCacheManager extends SQLiteOpenHelper {
    private static VirusCacheManager instance;
    private final Context context;
    private final VirusDao virusDao;

    private VirusCacheManager(Context context) {
        super(context, "virus_cache.db", null, 1);
        this.context = context;
        this.virusDao = new VirusDao(this);
    }

    public static synchronized VirusCacheManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Every caller's context is first reduced to its application context, so activities share
        // one instance. The instance is replaced only when that application context is a different
        // object.
        if (instance == null || instance.context != appContext) {
            instance = new VirusCacheManager(appContext);
        }
        return instance;
    }

    public VirusDao getVirusDao() {
        return virusDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key on resource allows one row per key, which the replace in saveResponse
        // relies on.
        db.execSQL("CREATE TABLE " + VirusDao.TABLE + " (resource TEXT PRIMARY KEY, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
