/*
 * Robolectric tests for GalleryService, which reacts to new photos by showing floating windows
 * through FloatWindowManager, and for the settings that switch that offer off. setUp installs
 * TestMediaStore and nulls static fields of AppPreferences, FloatWindowManager and ConfigPrefs, so
 * cached preferences and windows from an earlier test cannot leak in. Tests add photos with
 * putPhoto, poll with waitFor, find floating views among those held by the shadow window manager,
 * and check which activities were started.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.taltezo.applock.antivirus.booster.cleaner.booster.AppConfig;
import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.activity.CleanMemoryDialogActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.activity.ImageGalleryActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.activity.PhotoVaultActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.activity.SettingActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.c.AppPreferences;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.floatwindoiw.FloatWindowManager;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.floatwindoiw.FloatWindowSmallView;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.floatwindoiw.FloatWindowBannerView;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.fragment.HomeFragment;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.ConfigPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;

import static com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.TestMediaStore.putPhoto;
import static com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.TestMediaStore.tapTile;
import static com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.TestMediaStore.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryServiceTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestMediaStore.install();
        // These classes cache preferences, windows and layout params in statics that would
        // otherwise outlive a test.
        TestMediaStore.clearStatics(AppPreferences.class, "instance", "preferences");
        TestMediaStore.clearStatics(FloatWindowManager.class, "bannerView", "smallView", "windowManager", "bannerParams", "smallParams");
        TestMediaStore.clearStatics(ConfigPrefs.class, "prefs");
    }

    /**
     * Writes the same key that the settings test toggles through its preference. commit is
     * synchronous, so the service reads the new value.
     */
    private void offerNewPhotos(boolean on) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_gallery_dialog", on).commit();
    }

    /**
     * Drains the shadow queue of started activities, discarding intents for other classes, and
     * returns the first match or null. Skipped intents are consumed, so a later call cannot see
     * them.
     */
    private Intent nextStarted(Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Matches by simple class name among the views the shadow window manager has added. It returns
     * the first such view or null.
     */
    private View floatingWindow(String type) {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v.getClass().getSimpleName().equals(type)) {
                return v;
            }
        }
        return null;
    }

    /** Moves the clock on by ms in steps of 100 ms, each with its animation frames. */
    private static void stepClock(int ms) {
        // Each step advances 100 ms, so 1300 gives 13 steps. A value that is not a multiple of 100
        // is rounded up; for example, 150 runs 2 steps, or 200 ms.
        for (int t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same spot, 50 ms apart and with no MOVE between them.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void aNewPhotoShowsTheFloatingWindowWhoseTapOpensTheVault() throws Exception {
        offerNewPhotos(true);
        // The service is created before the photo is added, so the photo arrives as new to a
        // running service.
        Robolectric.buildService(GalleryService.class).create();
        putPhoto(app, "new.jpg", 0);
        waitFor(() -> FloatWindowManager.isSmallShowing());
        tap(floatingWindow("FloatWindowSmallView"));
        assertFalse(FloatWindowManager.isSmallShowing());
        Intent open = nextStarted(PhotoVaultActivity.class);
        // The vault must be opened with from = "from_new_photo". Given that intent, it starts on
        // ViewPager page 1.
        assertEquals("from_new_photo", open.getStringExtra("from"));

        PhotoVaultActivity vault = Robolectric.buildActivity(PhotoVaultActivity.class, open).setup().get();
        assertEquals(1, ((ViewPager) vault.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void hidingFromTheVaultOffersNothingButALaterPhotoIsOffered() throws Exception {
        offerNewPhotos(true);
        // Both photos exist before the service starts. Only c.jpg, added after both screens are
        // destroyed, may bring up the small window.
        putPhoto(app, "a.jpg", 0);
        putPhoto(app, "b.jpg", 0);
        Robolectric.buildService(GalleryService.class).create();
        ActivityController<PhotoVaultActivity> vault = Robolectric.buildActivity(PhotoVaultActivity.class).setup();
        for (Fragment f : vault.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                f.getView().findViewById(R.id.add).performClick();
            }
        }
        // The vault starts the gallery for a result. That request intent is fed into a real
        // ImageGalleryActivity so the tile tap and lock work on the same data.
        Intent pick = shadowOf(vault.get()).getNextStartedActivityForResult().intent;
        ActivityController<ImageGalleryActivity> gallery = Robolectric.buildActivity(ImageGalleryActivity.class, pick).setup();
        View page = gallery.get().getSupportFragmentManager().getFragments().get(0).getView();
        tapTile(page, 0);
        page.findViewById(R.id.lock).performClick();
        // The condition always holds, so this wait only gives queued work a pass before checking
        // that locking from the vault showed no window.
        waitFor(() -> true);
        assertFalse(FloatWindowManager.isSmallShowing());

        gallery.pause().stop().destroy();
        vault.pause().stop().destroy();
        putPhoto(app, "c.jpg", 0);
        waitFor(() -> FloatWindowManager.isSmallShowing());
    }

    @Test
    public void theVaultMenuOpensTheSettingThatTurnsTheOfferOff() throws Exception {
        offerNewPhotos(true);
        PhotoVaultActivity vault = Robolectric.buildActivity(PhotoVaultActivity.class).setup().get();
        // The settings menu item must open SettingActivity. Clicking its show_gallery_dialog
        // preference flips the stored true to false.
        shadowOf(vault).clickMenuItem(R.id.action_setting);
        Intent open = shadowOf(vault).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        Preference offer = fragment.findPreference("show_gallery_dialog");
        offer.performClick(fragment.getPreferenceScreen());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("show_gallery_dialog", true));

        // With the offer off, a new photo reaching a newly created service must show no small
        // window.
        Robolectric.buildService(GalleryService.class).create();
        putPhoto(app, "new.jpg", 0);
        waitFor(() -> true);
        assertFalse(FloatWindowManager.isSmallShowing());
    }

    @Test
    public void highMemoryUseOpensThePromptWithTheUsage() throws Exception {
        Robolectric.buildService(GalleryService.class).create();
        // Creating the service is enough to start CleanMemoryDialogActivity. The usage it passes
        // in memory_value must be at least 70.
        Intent prompt = nextStarted(CleanMemoryDialogActivity.class);
        assertNotNull(prompt);
        assertTrue(prompt.getIntExtra("memory_value", 0) >= 70);
    }

    @Test
    public void aStoppedServiceLeavesNoReminderCheckBehind() throws Exception {
        Robolectric.buildService(GalleryService.class).create().destroy();
        // Clearing the recorded services before moving 41 seconds of looper time means only a
        // start caused by work left behind by the destroyed service would be seen.
        shadowOf(app).clearStartedServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void draggingTheSmallWindowUpOrDownMovesItAndOpensNothing() throws Exception {
        FloatWindowManager.showSmall(app, "new.jpg");
        View small = floatingWindow("FloatWindowSmallView");
        // The y position is read before the drag. The 200 px downward move must change it, keep
        // the window showing and open no vault.
        int y = FloatWindowSmallView.layoutParams.y;
        long now = SystemClock.uptimeMillis();
        small.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        small.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 10, 210, 0));
        small.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 210, 0));
        assertTrue(FloatWindowManager.isSmallShowing());
        assertNull(nextStarted(PhotoVaultActivity.class));
        assertNotEquals(y, FloatWindowSmallView.layoutParams.y);
    }

    @Test
    public void aNewPhotoDuringTheBannersFadeKeepsItShownUntilItsOwnTimeIsUp() throws Exception {
        // Frames come only as the clock moves, so the 500 ms fade, 1000 ms on, is under way at 1300.
        ShadowChoreographer.setPaused(true);
        FloatWindowManager.showBanner(app, "a.jpg");
        stepClock(1300);
        assertTrue(FloatWindowBannerView.windowLayout.getAlpha() < 1);
        // Changing the image mid-fade must restore full alpha and keep the banner. The 1700 ms
        // that follow bring the clock to 3000 ms after showBanner, and by then the banner must be
        // gone.
        FloatWindowManager.setBannerImage(app, "b.jpg");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FloatWindowManager.isBannerShowing());
        assertEquals(1f, FloatWindowBannerView.windowLayout.getAlpha(), 0);
        stepClock(1700);
        assertFalse(FloatWindowManager.isBannerShowing());
    }

    @Test
    public void refusedFloatingWindowsAreNotShownAndCanBeShownLater() throws Exception {
        final WindowManager real = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The proxy forwards every call to the real window manager except addView, which throws
        // BadTokenException. Placing it in FloatWindowManager's cached static field makes both
        // show calls hit that failure.
        WindowManager refusing = (WindowManager) Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
                new Class<?>[]{WindowManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("addView")) {
                        throw new WindowManager.BadTokenException("permission denied for window type 2005");
                    }
                    return method.invoke(real, args);
                });
        Field cached = FloatWindowManager.class.getDeclaredField("windowManager");
        cached.setAccessible(true);
        cached.set(null, refusing);
        FloatWindowManager.showBanner(app, "a.jpg");
        FloatWindowManager.showSmall(app, "a.jpg");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(FloatWindowManager.isBannerShowing() || FloatWindowManager.isSmallShowing());

        // After the real manager is put back, both windows must show. A failed add must not leave
        // either one marked as shown.
        cached.set(null, real);
        FloatWindowManager.showBanner(app, "a.jpg");
        FloatWindowManager.showSmall(app, "a.jpg");
        assertTrue(FloatWindowManager.isBannerShowing() && FloatWindowManager.isSmallShowing());
    }

    @Test
    public void settingSwitchesStoreTheirValues() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        // The current value, including the AppConfig default when unset, is read first. The test
        // then expects its negation, so it holds whichever default applies.
        boolean random = ConfigPrefs.getBoolean(app, "sp_random_lock", AppConfig.randomLockDefault);
        fragment.findPreference("SETTING_ONE_HOUR_CHANGE").performClick(fragment.getPreferenceScreen());
        assertEquals(!random, ConfigPrefs.getBoolean(app, "sp_random_lock", AppConfig.randomLockDefault));
        fragment.findPreference("MY_SETTING_ACTIVITY_SMART").performClick(fragment.getPreferenceScreen());
        // The smart switch writes smart_charge to the default preferences, not through
        // ConfigPrefs.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("smart_charge", false));
    }
}
