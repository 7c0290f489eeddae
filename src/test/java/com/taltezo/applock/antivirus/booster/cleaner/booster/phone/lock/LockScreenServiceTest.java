/*
 * Robolectric tests that screen-off opens the lock screens chosen in settings, and that a change
 * in battery status swaps the not-charging screen. setUp clears the static PasswordStore and
 * ConfigPrefs caches so each test reads its own settings. It then starts StartupServiceReceiver so
 * its broadcast receivers exist before any broadcast. screenOff sends the broadcast and returns
 * the short names of every activity started. battery sends a sticky status change.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.taltezo.applock.antivirus.booster.cleaner.booster.activity.ScreenChargeActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.activity.ScreenNoChargingActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.util.SharedPrefs;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.receiver.StartupServiceReceiver;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.activity.LockScreenActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.activity.SlidingLockActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.util.PasswordStore;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.ConfigPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screen-off opens the chosen lock screens; plugging in swaps the not-charging screen for the
 * charging one.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenServiceTest {

    private Application app;
    private ShadowApplication shadowApp;

    @Before
    public void setUp() throws Exception {
        // The cached PasswordStore instance is cleared by reflection, so a password set in one
        // test does not leak into the next.
        Field instance = PasswordStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The same for ConfigPrefs's cached prefs.
        Field prefs = ConfigPrefs.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        // A start command is delivered, not just create, so the receivers for screen-off and
        // battery changes are registered before the tests broadcast.
        Robolectric.buildService(StartupServiceReceiver.class).create().startCommand(0, 1);
    }

    /**
     * Drains all started activities into space-separated short class names; an empty string means
     * none started.
     */
    private String screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder started = new StringBuilder();
        Intent next;
        while ((next = shadowApp.getNextStartedActivity()) != null) {
            started.append(next.getComponent().getShortClassName()).append(' ');
        }
        return started.toString().trim();
    }

    private void battery(int status) {
        // Sticky, so code that reads the current battery status later still sees it; the level is
        // 50 of a scale of 100.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenOffShowsTheChosenLockScreens() {
        PasswordStore.getInstance(app).setGesturePassword("0125");
        // With a gesture password set, the last screen opened is the pattern lock screen.
        assertTrue(screenOff().endsWith(LockScreenActivity.class.getSimpleName()));

        PasswordStore.getInstance(app).setGesturePassword(null);
        // With no password and no other option set, screen-off opens nothing.
        assertEquals("", screenOff());
        // This stored setting, with the key and value as given, selects the sliding lock.
        SharedPrefs.putInt("SPAONKEYDOWN", app, 112);
        assertTrue(screenOff().endsWith(SlidingLockActivity.class.getSimpleName()));

        // With the home screen lock on, discharging shows the not-charging screen and charging
        // does not.
        ConfigPrefs.putBoolean(app, "isHomeScreenLock", true);
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertTrue(screenOff().contains(ScreenNoChargingActivity.class.getSimpleName()));
        battery(BatteryManager.BATTERY_STATUS_CHARGING);
        assertFalse(screenOff().contains(ScreenNoChargingActivity.class.getSimpleName()));
        // Charging shows the charging screen only once smart_charge is on.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("smart_charge", true).commit();
        assertTrue(screenOff().contains(ScreenChargeActivity.class.getSimpleName()));
    }

    @Test
    public void chargingClosesNoChargingScreenAndOpensChargingScreen() {
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING);
        ScreenNoChargingActivity screen = Robolectric.setupActivity(ScreenNoChargingActivity.class);
        assertFalse(screen.isFinishing());
        battery(BatteryManager.BATTERY_STATUS_CHARGING);
        // Charging without smart_charge closes the not-charging screen and opens nothing in its
        // place.
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("smart_charge", true).commit();
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING);
        screen = Robolectric.setupActivity(ScreenNoChargingActivity.class);
        // A full battery also counts as plugged in: the screen closes and the charging screen
        // opens because smart_charge is on.
        battery(BatteryManager.BATTERY_STATUS_FULL);
        assertTrue(screen.isFinishing());
        assertEquals(ScreenChargeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
