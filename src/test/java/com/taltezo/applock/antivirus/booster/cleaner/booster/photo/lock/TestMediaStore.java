/*
 * Backs MediaStore image queries in Robolectric tests with an in-memory SQLite table, and gives
 * tests helpers around it. install registers the provider first, so the app's resolver calls land
 * in this table. putPhoto writes a small file under DCIM and inserts its row through the resolver,
 * which notifies observers, and dateAdded reads that row back. waitFor runs main-looper work until
 * a condition holds, so results from the app's worker threads get applied. count, images and
 * tapTile then reach the child_grid RecyclerView in the inflated screen.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.adapter.GalleryAdapter;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** A MediaStore images table for the tests, photos on disk, and waiting for the app's worker threads. */
public class TestMediaStore extends ContentProvider {
    /**
     * In-memory database from create(null), so each provider built by install starts with an empty
     * images table.
     */
    private SQLiteDatabase db;

    /**
     * Registers the provider under the authority "media", the one MediaStore URIs use; call this
     * before the code under test first queries.
     */
    public static void install() {
        Robolectric.buildContentProvider(TestMediaStore.class).create("media");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // A projection, selection or sort naming a column not listed here makes the query throw an
        // SQLiteException.
        db.execSQL("create table images (_id integer primary key autoincrement, _data text, title text,"
                + " _display_name text, description text, mime_type text, date_added integer, datetaken integer)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The uri is ignored: every URI reads the one images table.
        return db.query("images", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert("images", null, values);
        // Notifying on the passed uri lets observers registered on it reload; update below sends
        // no notification.
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int n = db.delete("images", selection, args);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("images", values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** Writes DCIM/name on external storage and its MediaStore row, taken and added ageMs ago. */
    public static String putPhoto(Context context, String name, long ageMs) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        out.close();
        // date_added is in seconds and datetaken in milliseconds: with now at 1,000,000,000,000 ms
        // and ageMs 60,000, when is 999,999,940,000, date_added 999,999,940 and datetaken
        // 999,999,940,000.
        long when = System.currentTimeMillis() - ageMs;
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("mime_type", "image/jpeg");
        values.put("date_added", when / 1000);
        values.put("datetaken", when);
        // Inserted through the resolver rather than the database, so the notification in insert
        // reaches observers.
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getAbsolutePath();
    }

    /** date_added of the MediaStore row for path, or -1 when there is none. */
    public static long dateAdded(Context context, String path) {
        Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"date_added"}, "_data=?", new String[]{path}, null);
        // The path must match _data exactly, and only the first row counts when several share it.
        long result = c.moveToFirst() ? c.getLong(0) : -1;
        c.close();
        return result;
    }

    /**
     * Polls every 5 ms for up to 10 s, idling the main looper before each check so posted results
     * get applied; on timeout fail throws an AssertionError, which ends the loop and the test.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Item count of the adapter behind child_grid, whether or not the grid has been laid out.
     */
    public static int count(View root) {
        return ((RecyclerView) root.findViewById(com.taltezo.applock.antivirus.booster.cleaner.booster.R.id.child_grid))
                .getAdapter().getItemCount();
    }

    /** The paths the grid's adapter holds, which may be ahead of what it shows. */
    public static List<String> images(View root) {
        return ((GalleryAdapter) ((RecyclerView) root.findViewById(com.taltezo.applock.antivirus.booster.cleaner.booster.R.id.child_grid))
                .getAdapter()).getImages();
    }

    /** Lays the grid out and taps its tile at position. */
    public static void tapTile(View root, int position) {
        RecyclerView grid = (RecyclerView) root.findViewById(com.taltezo.applock.antivirus.booster.cleaner.booster.R.id.child_grid);
        // An exact 480 x 800 px size lets the RecyclerView lay out tiles;
        // findViewHolderForAdapterPosition gives null for a position outside them, so position
        // must fit on that screen.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The app keeps some state in statics, which outlive one test's application. */
    public static void clearStatics(Class<?> type, String... names) throws Exception {
        for (String name : names) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // A null target works only for static fields; a primitive field throws
            // IllegalArgumentException, and an unknown name throws NoSuchFieldException.
            field.set(null, null);
        }
    }
}
