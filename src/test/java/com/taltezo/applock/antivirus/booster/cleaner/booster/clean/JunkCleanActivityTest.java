/*
 * Robolectric tests of the junk clean screen on files the tests write under external storage.
 * scan() starts the screen and polls until the stop button hides, which marks the scan as shown.
 * The first test checks the total, the per-category rows and that cleaning deletes only selected
 * categories, then that the counter runs down to the finish view. Others check that an unchecked
 * row stays unchecked, the empty case, and stopping a scan early, both on JunkScanner directly and
 * on the screen.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.MainActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.activity.JunkCleanActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.junk.JunkScanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The junk clean screen on a storage tree the test makes.
 */
@RunWith(RobolectricTestRunner.class)
public class JunkCleanActivityTest {

    /**
     * Files for each test are made under this directory, which is where the scan looks.
     */
    private final File root = Environment.getExternalStorageDirectory();

    /**
     * Writes a zero-filled file of the given size, creating its parent folders; returns the file
     * so existence can be checked after cleaning.
     */
    private File write(String path, int bytes) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
        return file;
    }

    /** Starts the screen and waits for its scan to reach the UI. */
    private JunkCleanActivity scan(boolean pressStop) throws Exception {
        JunkCleanActivity activity = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        View stop = activity.findViewById(R.id.btn_junk_scan_stop);
        // Clicking stop right after setup makes the scan end early.
        if (pressStop) {
            stop.performClick();
        }
        // Polls for up to about 5 s until the stop button leaves the screen, idling so results
        // posted from the scan thread are applied.
        for (int i = 0; i < 500 && stop.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, stop.getVisibility());
        return activity;
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void scanShowsEachKindAndCleanDeletesOnlyTheSelected() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Junk is app cache 2048, temp 1024, thumbnail 2048, residual 4096 and apk 5120 bytes,
        // 14336 B in all, which is 14.00 KB; the music file is not junk.
        File cache = write("Android/data/" + pkg + "/cache/c.bin", 2048);
        File temp = write("Download/a.tmp", 1024);
        File thumb = write("DCIM/.thumbnails/t.jpg", 2048);
        File residual = write("Android/data/com.removed.app/files/r.dat", 4096);
        File apk = write("Download/old.apk", 5120);
        File music = write("Music/song.mp3", 6000);

        JunkCleanActivity activity = scan(false);
        assertEquals(activity.getString(R.string.junk_scan_comp), text(activity.getWindow().getDecorView(), R.id.tv_scan_dir));
        assertEquals("14.00", text(activity.getWindow().getDecorView(), R.id.tv_clean_size));
        assertEquals("KB", text(activity.getWindow().getDecorView(), R.id.tv_clean_size_type));

        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.llyt_clean_item);
        assertEquals(4, rows.getChildCount());
        // 3.00 KB can only be the cache and temp files together (2048 + 1024).
        assertEquals("3.00KB", text(rows.getChildAt(0), R.id.tv_clean_item_size));
        assertEquals("2.00KB", text(rows.getChildAt(1), R.id.tv_clean_item_size));
        assertEquals("4.00KB", text(rows.getChildAt(2), R.id.tv_clean_item_size));
        // The apk row uses the platform formatter, so its text is compared through Formatter
        // rather than as a literal.
        assertEquals(Formatter.formatFileSize(activity, 5120), text(rows.getChildAt(3), R.id.tv_clean_item_size));

        // the residual row is left unselected
        rows.getChildAt(2).findViewById(R.id.cb_clean_item).performClick();
        View clean = activity.findViewById(R.id.btn_junk_clean);
        assertEquals(View.VISIBLE, clean.getVisibility());
        clean.performClick();
        // Deletion runs off the main thread; this polls for up to about 5 s until the first and
        // last files are gone.
        for (int i = 0; i < 500 && (cache.exists() || apk.exists()); i++) {
            Thread.sleep(10);
        }
        assertFalse(cache.exists());
        assertFalse(temp.exists());
        assertFalse(thumb.exists());
        assertFalse(apk.exists());
        assertTrue(residual.exists());
        assertTrue(music.exists());

        // the counter runs down from the selected size, then the finish view shows the size cleaned
        assertEquals("10.00", text(activity.getWindow().getDecorView(), R.id.tv_clean_size));
        // Advancing 3 s lets the countdown reach zero and the finish view replace the content.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("0.00", text(activity.getWindow().getDecorView(), R.id.tv_clean_size));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_junk_finish).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_content).getVisibility());
        // The finish text gives the 10 KB cleaned, not the 14 KB found.
        assertEquals(activity.getString(R.string.cleaned) + " 10.00 KB " + activity.getString(R.string.files),
                text(activity.getWindow().getDecorView(), R.id.tv_clean_finish_size));
    }

    @Test
    public void anUncheckedApkStaysUncheckedWhenItsRowIsDrawnAgain() throws Exception {
        write("Download/old.apk", 5120);
        JunkCleanActivity activity = scan(false);
        ListView list = (ListView) ((LinearLayout) activity.findViewById(R.id.llyt_clean_item)).getChildAt(3)
                .findViewById(R.id.lv_junk_details);
        list.getAdapter().getCount();
        ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.cb_junk_details)).performClick();
        assertFalse(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.cb_junk_details)).isChecked());
    }

    @Test
    public void emptyDeviceGoesStraightToTheFinishView() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_junk_clean).performClick();
        assertEquals(JunkCleanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // No files are written in this test, so the scan finds nothing and the finish view shows
        // at once with the clean button hidden.
        JunkCleanActivity activity = scan(false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_junk_finish).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_junk_clean_comp).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_junk_clean).getVisibility());
    }

    @Test
    public void stopEndsTheScanEarlyAndStillCompletes() throws Exception {
        // Two folders, so the scan reports progress at least once before it ends.
        write("a/x.tmp", 100);
        write("b/y.tmp", 100);
        JunkScanner scanner = new JunkScanner(RuntimeEnvironment.getApplication());
        final CountDownLatch inScan = new CountDownLatch(1);
        final CountDownLatch resume = new CountDownLatch(1);
        final CountDownLatch completed = new CountDownLatch(1);
        // A one-element array lets the listener set the flag from inside the anonymous class.
        final boolean[] cancelled = {false};
        scanner.setScanListener(new JunkScanner.ScanListener() {
            @Override
            public void onProgress() {
                // Signals that the scan has started, then blocks the scan thread until resume, so
                // the stop below lands mid-scan.
                inScan.countDown();
                try {
                    resume.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onCancel() {
                cancelled[0] = true;
            }

            @Override
            public void onComplete() {
                completed.countDown();
            }
        });
        scanner.startScan();
        assertTrue(inScan.await(5, TimeUnit.SECONDS));
        // Stopping before resuming makes the scanner meet the stop request when it continues; it
        // must still call onComplete after onCancel.
        scanner.stopScan();
        resume.countDown();
        assertTrue(completed.await(5, TimeUnit.SECONDS));
        assertTrue(cancelled[0]);
        // A stopped scan reports a total of 0, even though its two 100-byte files exist.
        assertEquals(0, scanner.getTotalSize());

        // on the screen, stop leads to the result too
        JunkCleanActivity activity = scan(true);
        assertEquals(activity.getString(R.string.junk_scan_comp), text(activity.getWindow().getDecorView(), R.id.tv_scan_dir));
    }
}
