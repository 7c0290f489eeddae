/*
 * Tests the lock screen skin screen against a local ThemeServer that serves files from
 * stubs/applock/theme_server. setUp points the static AppConfig.themeListUrl at that server, and
 * tearDown restores both URLs, tears down any activity and then stops the server. themeGrid()
 * waits in real time for the list to load off the main thread, then lays the grid out so its
 * children exist. The tests cover loading and keeping the chosen theme (also from the cache with
 * the server gone), the lock-screen switch, and an error response not being cached.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.AppConfig;
import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.activity.LockScreenSkinActvitiy;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.ConfigPrefs;
import com.taltezo.applock.antivirus.booster.cleaner.booster.theme.ActivityInitializer;
import com.taltezo.applock.antivirus.booster.cleaner.booster.theme.ThemeCacheUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import themeserver.ThemeServer;

/**
 * The lock screen theme list comes from the theme server (the stand-in on loopback) and a tap
 * keeps the chosen theme.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenThemeTest {

    private ThemeServer server;
    private String defaultUrl;
    private String defaultCdnUrl;
    private ActivityController<LockScreenSkinActvitiy> controller;

    @Before
    public void setUp() throws Exception {
        // The port argument is 0; the address actually used is read back with getBaseUrl().
        server = new ThemeServer(new File("stubs/applock/theme_server"), 0);
        server.start();
        // Both URLs are static and shared by every test, so they are saved here and always
        // restored, even though only one test changes the CDN URL.
        defaultUrl = AppConfig.themeListUrl;
        defaultCdnUrl = AppConfig.themeListCdnUrl;
        AppConfig.themeListUrl = server.getBaseUrl() + "/theme_lock/theme_list.json";
    }

    @After
    public void tearDown() throws Exception {
        AppConfig.themeListUrl = defaultUrl;
        AppConfig.themeListCdnUrl = defaultCdnUrl;
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * Polls up to 200 times 50 ms, about ten seconds, until the adapter holds count items. Each
     * pass idles the main looper so results posted from the loading thread get delivered. On
     * timeout it carries on and the caller's assert fails. RecyclerView creates item views only
     * during layout, so the explicit 1080 by 1920 measure and layout is what makes getChildAt()
     * work.
     */
    private RecyclerView themeGrid(int count) throws InterruptedException {
        RecyclerView grid = (RecyclerView) controller.get().findViewById(R.id.rv_lock);
        for (int i = 0; i < 200 && (grid.getAdapter() == null || grid.getAdapter().getItemCount() != count); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    @Test
    public void themeListLoadsFromTheServerAndTheChoiceIsKept() throws Exception {
        controller = Robolectric.buildActivity(LockScreenSkinActvitiy.class).setup();
        RecyclerView grid = themeGrid(6);
        assertEquals(6, grid.getAdapter().getItemCount());
        // Loading from the server also writes the list to the local theme file.
        assertTrue(ThemeCacheUtils.getLocalThemeFile().length() > 0);

        grid.getChildAt(2).performClick();
        // Tapping the third item stores "3" as the selected theme id for this served list.
        assertEquals("3", ConfigPrefs.getString("SELECTED_THEME_ID", ""));

        // shown again from the cache, with the choice marked
        controller.pause().stop().destroy();
        // With the server stopped, the second screen can only fill its grid from the file cached
        // above.
        server.stop();
        controller = Robolectric.buildActivity(LockScreenSkinActvitiy.class).setup();
        grid = themeGrid(6);
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.iv_theme_selected).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.iv_theme_selected).getVisibility());
    }

    @Test
    public void firstTapOnTheSwitchTurnsTheNotChargingScreenOn() {
        controller = Robolectric.buildActivity(LockScreenSkinActvitiy.class).setup();
        // The switch starts unchecked. A single click must check it, store isHomeScreenLock and
        // change the label to the "on" string.
        SwitchCompat toggle = (SwitchCompat) controller.get().findViewById(R.id.sw_enable_lockscreen);
        TextView label = (TextView) controller.get().findViewById(R.id.tv_switch);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        assertTrue(toggle.isChecked());
        assertTrue(ConfigPrefs.getBoolean("isHomeScreenLock", false));
        assertEquals(controller.get().getString(R.string.on), label.getText().toString());
    }

    @Test
    public void anErrorStatusIsNotKeptAsTheThemeList() throws Exception {
        // A missing file on the CDN URL makes the download fail. The loop waits up to one second
        // for json_down_ok, and the flag must still be false afterwards.
        AppConfig.themeListCdnUrl = server.getBaseUrl() + "/theme_lock/missing.json";
        ActivityInitializer.downloadThemeList();
        for (int i = 0; i < 20 && !ConfigPrefs.getBoolean("json_down_ok", false); i++) {
            Thread.sleep(50);
        }
        assertFalse(ConfigPrefs.getBoolean("json_down_ok", false));

        // the next start fetches the list again and keeps it
        AppConfig.themeListCdnUrl = server.getBaseUrl() + "/theme_lock/theme_list.json";
        ActivityInitializer.downloadThemeList();
        for (int i = 0; i < 100 && !ConfigPrefs.getBoolean("json_down_ok", false); i++) {
            Thread.sleep(50);
        }
        // The good download is waited on for up to five seconds. The cached file must now hold the
        // list, which starts with "[", rather than the failed response.
        assertTrue(new String(Files.readAllBytes(ThemeCacheUtils.getLocalThemeFile().toPath()), "UTF-8").startsWith("["));
    }
}
