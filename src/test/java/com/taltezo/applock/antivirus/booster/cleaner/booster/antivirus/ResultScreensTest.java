/*
 * Covers the reminder dialog and the clean result page. dialogOpens stores a last-clean time,
 * creates GalleryService and lets the main looper run 41 seconds of virtual time. It then drains
 * everything started from the application context and reports whether NoScanDialogActivity was
 * among it. The other tests build the dialog, or ScanResultActivity with the clean_scan extra, and
 * check which activities their buttons and keys start and that the screens finish.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.MainActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.activity.NewFullScanActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.activity.ScanResultActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.activity.MD5Activity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.activity.NoScanDialogActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.GalleryService;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.CleanTimePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The "not scanned for long" dialog, opened by the two-day rule, and the scan/clean result page.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest extends ScanTestSupport {

    /**
     * Returns true if the service started the dialog for the given last scan time. Every started
     * intent is consumed, so a later call sees only what its own service starts.
     */
    private boolean dialogOpens(long lastScan) {
        CleanTimePrefs.setLastCleanTimeMillis(context, lastScan);
        Robolectric.buildService(GalleryService.class).create();
        // Idling for 41 s of virtual time runs whatever the service posted with a delay up to that
        // long; anything scheduled later is not reached.
        ShadowLooper.idleMainLooper(41, TimeUnit.SECONDS);
        Intent started;
        while ((started = shadowOf((Application) context).getNextStartedActivity()) != null) {
            if (started.getComponent().getClassName().equals(NoScanDialogActivity.class.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void twoDaysWithoutAScanOpenTheDialog() {
        // One day ago is too recent. Two days plus one second ago, that is 2 * 86400000 ms + 1000
        // ms, is past the two-day rule.
        assertFalse(dialogOpens(System.currentTimeMillis() - 86400000L));
        assertTrue(dialogOpens(System.currentTimeMillis() - 2 * 86400000L - 1000));
    }

    @Test
    public void noScanDialogOkOpensTheScanOverTheMainScreen() {
        Activity dialog = Robolectric.buildActivity(NoScanDialogActivity.class).setup().get();
        dialog.findViewById(R.id.tv_ok).performClick();
        // Latest start first: the scan opens over MainActivity.
        assertEquals(MD5Activity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void cleanResultPageShowsCleanTextsAndLeavesToMain() {
        // With the clean_scan extra, the title and the big text come from the clean strings.
        AppCompatActivity page = Robolectric.buildActivity(ScanResultActivity.class,
                new Intent(context, ScanResultActivity.class).putExtra("clean_scan", 21)).setup().get();
        assertEquals(context.getString(R.string.scan_clean), page.getSupportActionBar().getTitle().toString());
        assertEquals(context.getString(R.string.scan_secure_cl), ((TextView) page.findViewById(R.id.tv_scan_big)).getText().toString());
        // Full scan opens NewFullScanActivity and closes this page.
        page.findViewById(R.id.bt_full_scan).performClick();
        assertEquals(NewFullScanActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void onlyBackLeavesTheCleanResultPage() {
        AppCompatActivity page = Robolectric.buildActivity(ScanResultActivity.class,
                new Intent(context, ScanResultActivity.class).putExtra("clean_scan", 21)).setup().get();
        // A volume key must neither finish the page nor start anything; only back returns to
        // MainActivity and finishes.
        page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
