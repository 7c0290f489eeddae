/*
 * Robolectric tests that drive the app lock from start to finish. setUp stores the PIN 1234 and
 * marks one package as locked. Each test then either posts foreground events through the shadow
 * usage-stats manager, so DetectorService decides whether to show the lock view, or opens the view
 * directly with LockSessionManager.showLockView. PINs are typed by clicking the keypad keys whose
 * text matches each digit, and the main looper is idled so posted work runs before the asserts.
 * LockSessionManager keeps the lock view and the unlocked package in static state, and
 * DetectorService.isRunning is static too, so tearDown clears all three before the next test.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.activity.ResetPasswordActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.activity.UserPreferenceActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.helper.AppLockSettings;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.helper.LockSessionManager;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.receiver.NotificationClickReceiver;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.service.DetectorService;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.view.LockScreenView;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.view.LockPatternView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.concurrent.TimeUnit;

/**
 * The lock over a locked app (DetectorService, LockSessionManager, LockScreenView), the
 * notification's toggle, the forgotten password and the settings the lock view listens to.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    /**
     * The only package marked locked in setUp. Every other package name these tests bring forward
     * is unlocked, so only this one may raise the lock view.
     */
    private static final String LOCKED = "com.example.bank";

    private Application app;
    private AppLockSettings settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Shared singleton whose PIN, locked packages and enabled flag the tests change and then
        // read back.
        settings = AppLockSettings.getInstance(app);
        settings.setNumberPassword("1234");
        settings.setLocked(LOCKED, true);
        // Keypad type 0 is the layout that enter() and keyLabels() rely on, with digit keys under
        // R.id.touch_keypad. The reset test switches it to 1 to get the pattern view first.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("default_keypad_type", 0).commit();
    }

    @After
    public void tearDown() {
        // Without this, a view left showing or an unlocked package from one test would make the
        // next test's first getLockView() or foreground check start from the wrong state.
        LockSessionManager.removeLockView(app);
        LockSessionManager.setUnlockedPackage(null);
        DetectorService.isRunning = false;
    }

    /**
     * Appends a MOVE_TO_FOREGROUND event stamped with the current time for the package. It then
     * runs main-looper tasks due within the next second, so a running DetectorService can react
     * before the caller asserts.
     */
    private void bringToFront(String packageName) {
        UsageStatsManager usageStats = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usageStats).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(packageName).setClass(packageName + ".Main")
                .setTimeStamp(System.currentTimeMillis()).setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Matches each digit by its key's label rather than its position, so it also works on a
     * shuffled keypad. One click per digit because of the break. A digit with no matching key is
     * skipped silently. It is also used on the reset activity's decor view.
     */
    static void enter(View lockView, String pin) {
        ViewGroup keypad = (ViewGroup) lockView.findViewById(R.id.touch_keypad);
        for (char digit : pin.toCharArray()) {
            for (int i = 0; i < keypad.getChildCount(); i++) {
                View key = keypad.getChildAt(i);
                if (key instanceof TextView && ((TextView) key).getText().toString().equals(String.valueOf(digit))) {
                    key.performClick();
                    break;
                }
            }
        }
        // The check started by the last key press runs only once the looper is idled, so callers
        // can assert straight after enter().
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Joins the text of the TextView children in child order and skips other views. With the
     * default layout this gives "1234567890", so any other order shows the keypad was reshuffled.
     */
    private static String keyLabels(View lockView) {
        ViewGroup keypad = (ViewGroup) lockView.findViewById(R.id.touch_keypad);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < keypad.getChildCount(); i++) {
            if (keypad.getChildAt(i) instanceof TextView) {
                labels.append(((TextView) keypad.getChildAt(i)).getText());
            }
        }
        return labels.toString();
    }

    @Test
    public void lockedAppInFrontIsCoveredUntilTheRightPassword() {
        // startCommand(0, 1) passes flags 0 and start id 1, which is enough to start the service's
        // foreground checks.
        Robolectric.buildService(DetectorService.class).create().startCommand(0, 1);
        bringToFront("com.example.notes");
        assertNull(LockSessionManager.getLockView());

        bringToFront(LOCKED);
        LockScreenView lockView = LockSessionManager.getLockView();
        assertNotNull(lockView);
        assertTrue(lockView.isShown());

        // A wrong PIN must leave the same view instance up, not replace it.
        enter(lockView, "9999");
        assertSame(lockView, LockSessionManager.getLockView());
        assertTrue(lockView.isShown());

        enter(lockView, "1234");
        assertNull(LockSessionManager.getLockView());
        // the app stays open until another one comes to the front
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(LockSessionManager.getLockView());
        bringToFront("com.example.notes");
        bringToFront(LOCKED);
        assertNotNull(LockSessionManager.getLockView());
    }

    @Test
    public void backLeavesToHomeAndRemovesTheLock() {
        // Opens the lock directly, without the service, for LOCKED with a null third argument.
        LockScreenView lockView = LockSessionManager.showLockView(app, LOCKED, null);
        // Only ACTION_UP of BACK is sent. That alone must start the home intent and remove the
        // view.
        lockView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertNull(LockSessionManager.getLockView());
    }

    @Test
    public void notificationStopsTheServiceOnlyAfterThePasswordAndRunsItAgain() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // isRun true means the tap is a request to stop protection. The lock view appears first,
        // and the enabled flag stays on until the PIN is accepted.
        new NotificationClickReceiver().onReceive(app, new Intent(app, NotificationClickReceiver.class).putExtra("isRun", true));
        LockScreenView lockView = LockSessionManager.getLockView();
        assertTrue(lockView.isShown());
        assertTrue(settings.isLockEnabled());

        enter(lockView, "1234");
        assertFalse(settings.isLockEnabled());
        // Stopping is asserted only after the correct PIN, and it posts notification 800.
        assertEquals(DetectorService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNotNull(shadowOf(notifications).getNotification(800));

        // isRun false turns protection back on with no PIN prompt. The service starts again and
        // notification 700 replaces 800.
        new NotificationClickReceiver().onReceive(app, new Intent(app, NotificationClickReceiver.class).putExtra("isRun", false));
        assertTrue(settings.isLockEnabled());
        assertEquals(DetectorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNotNull(shadowOf(notifications).getNotification(700));
        assertNull(shadowOf(notifications).getNotification(800));
    }

    @Test
    public void forgottenPasswordIsResetAfterTheSecurityEmail() {
        // as the first-time set-up leaves it: both passwords, the lock view on the pattern keypad
        settings.setPatternPassword("0124");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("security_email", "me@example.com")
                .putInt("default_keypad_type", 1).commit();
        LockScreenView lockView = LockSessionManager.showLockView(app, LOCKED, null);
        // With keypad type 1 and a pattern password stored, the first child of the container is
        // the pattern view.
        assertTrue(((ViewGroup) lockView.findViewById(R.id.container)).getChildAt(0) instanceof LockPatternView);
        lockView.findViewById(R.id.more).performClick();
        // The forgotten-password entry sits behind the "more" button, so the clicks must come in
        // this order. The view is hidden with GONE rather than removed.
        lockView.findViewById(R.id.forget_password).performClick();
        Intent reset = shadowOf(app).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals(View.GONE, lockView.getVisibility());

        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class, reset).setup().get();
        ((EditText) activity.findViewById(R.id.et_reset_answer)).setText("someone@example.com");
        // A different address gives the wrong-answer prompt and leaves the activity open.
        activity.findViewById(R.id.bt_reset_check).performClick();
        assertEquals(app.getString(R.string.applock_reset_wrong_answer),
                ((TextView) activity.findViewById(R.id.tv_reset_prompt)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_reset_answer)).setText(" ME@example.com ");
        // The same address with surrounding spaces and different case is accepted, so the check
        // trims and ignores case. The activity's keypad then takes the new PIN.
        activity.findViewById(R.id.bt_reset_check).performClick();
        enter(activity.getWindow().getDecorView(), "2468");
        assertEquals("2468", settings.getNumberPassword());
        assertTrue(activity.isFinishing());

        // the locked app is in front again: its lock view opens on the numeric keypad and takes the new PIN
        lockView = LockSessionManager.showLockView(app, LOCKED, null);
        // After the reset the lock opens on the numeric keypad even though keypad type 1 was
        // stored. Its menu offers switching to the gesture keypad, and the new PIN unlocks it.
        assertFalse(((ViewGroup) lockView.findViewById(R.id.container)).getChildAt(0) instanceof LockPatternView);
        lockView.findViewById(R.id.more).performClick();
        assertEquals(app.getString(R.string.applock_gesture_keypad),
                ((TextView) lockView.findViewById(R.id.change_keypad)).getText().toString());
        enter(lockView, "2468");
        assertNull(LockSessionManager.getLockView());
    }

    @Test
    public void settingsReachTheLockViewAndTheService() {
        LockScreenView lockView = LockSessionManager.showLockView(app, LOCKED, null);
        assertEquals("1234567890", keyLabels(lockView));
        // The preference activity stays resumed while the preferences change below, and it is torn
        // down at the end.
        ActivityController<UserPreferenceActivity> controller = Robolectric.buildActivity(UserPreferenceActivity.class).setup();

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("random_keyboard", true).commit();
        // Idling runs the reshuffle posted after the random_keyboard change on the view that is
        // already showing.
        ShadowLooper.idleMainLooper();
        assertNotEquals("1234567890", keyLabels(lockView));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("random_keyboard", false).commit();
        ShadowLooper.idleMainLooper();
        assertEquals("1234567890", keyLabels(lockView));

        // Turning service_enabled off stops DetectorService and posts notification 800 at once,
        // with no looper idle needed.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("service_enabled", false).commit();
        assertEquals(DetectorService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(800));
        controller.pause().stop().destroy();
    }
}
