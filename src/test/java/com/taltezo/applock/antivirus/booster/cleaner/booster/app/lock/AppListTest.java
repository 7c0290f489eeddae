/*
 * Tests choosing the locked apps and the first-time password setup. setUp registers two launcher
 * apps, Mail and Calendar, with the shadow package manager. appList pumps the main looper and lays
 * the RecyclerView out at 1080x1920 until its first row shows an expected label, because the list
 * loads on a worker. One test locks and unlocks Mail through PhoneAndImageLockActivity and checks
 * sorting and search. The other sets a PIN and a pattern in AppListActivity, checks what is stored
 * and started, and then unlocks a lock view with the pattern. tearDown resets class-wide state so
 * it does not carry into the next test.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.MainActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.activity.PhoneAndImageLockActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.activity.AppListActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.helper.AppLockSettings;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.helper.LockSessionManager;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.service.DetectorService;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.view.LockScreenView;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.PhoneLockTest;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.view.LockPatternView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * Choosing the locked apps: MainActivity's entry, the two tabs, the list of launcher apps and the
 * first password.
 */
@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    private Application app;
    /**
     * Set only by tests that build PhoneAndImageLockActivity; tearDown destroys the activity when
     * it is set.
     */
    private ActivityController<PhoneAndImageLockActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        addLauncherApp("com.example.mail", "Mail");
        addLauncherApp("com.example.calendar", "Calendar");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // isRunning is shared by the whole class, so it is cleared here or the next test would see
        // the service as running.
        DetectorService.isRunning = false;
        // Removes any lock view LockSessionManager still shows, such as the one the password test
        // opens.
        LockSessionManager.removeLockView(app);
    }

    private void addLauncherApp(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.nonLocalizedLabel = label;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        // Each app is returned for a MAIN intent with the LAUNCHER category, and its label is the
        // nonLocalizedLabel.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    /**
     * Waits (at most 10 s) until the list, loaded on a worker thread, starts with the given app.
     */
    private RecyclerView appList(String first) throws InterruptedException {
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.app_list);
        // Gives up after 10 s without failing; the caller's assertions then report the wrong list.
        long end = System.currentTimeMillis() + 10000;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // The list is measured and laid out on every round so rows for newly loaded data are
            // bound; without a layout getChildCount stays 0.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        } while ((list.getChildCount() == 0 || !first.equals(label(list, 0))) && System.currentTimeMillis() < end);
        return list;
    }

    private static String label(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_app_label)).getText().toString();
    }

    @Test
    public void tapOnAnAppLocksAndUnlocksItAndLockedAppsComeFirst() throws Exception {
        // A number password is stored first, so the lock screen does not start the first-time
        // setup that the second test reaches.
        AppLockSettings.getInstance(app).setNumberPassword("1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_app_lock).performClick();
        Intent entry = shadowOf(main).getNextStartedActivity();
        assertEquals(PhoneAndImageLockActivity.class.getName(), entry.getComponent().getClassName());

        controller = Robolectric.buildActivity(PhoneAndImageLockActivity.class, entry).setup();
        TabLayout tabs = (TabLayout) controller.get().findViewById(R.id.tl_apail_title);
        assertEquals(2, tabs.getTabCount());
        assertEquals(app.getString(R.string.main_app_lock), tabs.getTabAt(0).getText().toString());
        assertEquals(app.getString(R.string.main_private_image), tabs.getTabAt(1).getText().toString());

        // Before anything is locked, Calendar is the first row and Mail the second, which is the
        // row tapped.
        RecyclerView list = appList("Calendar");
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList("com.example.mail"),
                Arrays.asList(AppLockSettings.getInstance(app).getLockedPackages()));
        // The lock is stored both in AppLockSettings and as the application_list preference, which
        // here holds just the one package.
        assertEquals("com.example.mail", PreferenceManager.getDefaultSharedPreferences(app).getString("application_list", null));

        // reloaded after a refresh, the locked app comes first
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("AppListActivity.need_refresh"));
        // The refresh broadcast plus a pause and resume make the screen reload. The locked Mail
        // then sorts to the top with its lock icon selected.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        list = appList("Mail");
        assertEquals("Mail", label(list, 0));
        assertTrue(list.getChildAt(0).findViewById(R.id.iv_app_lock).isSelected());
        // Tapping Mail again unlocks it and leaves no locked packages.
        list.getChildAt(0).performClick();
        assertEquals(0, AppLockSettings.getInstance(app).getLockedPackages().length);

        Toolbar toolbar = (Toolbar) controller.get().findViewById(R.id.toobar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
        // CAL matches only Calendar, so the filter ignores case. A query of a single space shows
        // both apps, so it is not matched literally.
        search.setQuery("CAL", false);
        assertEquals(1, list.getAdapter().getItemCount());
        search.setQuery(" ", false);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void firstTimeAPasswordIsSetAndTheLockStarts() {
        // No password is set, so opening the lock screen starts AppListActivity from the
        // application for the first-time setup.
        controller = Robolectric.buildActivity(PhoneAndImageLockActivity.class).setup();
        Intent setup = shadowOf(app).getNextStartedActivity();
        assertEquals(AppListActivity.class.getName(), setup.getComponent().getClassName());

        AppListActivity activity = Robolectric.buildActivity(AppListActivity.class, setup).setup().get();
        TextView prompt = (TextView) activity.findViewById(R.id.tv_app_list_prompt);
        // The PIN has to be entered twice. 1357 followed by 1358 gives the wrong-PIN prompt, so
        // the pair is entered again.
        AppLockTest.enter(activity.getWindow().getDecorView(), "1357");
        AppLockTest.enter(activity.getWindow().getDecorView(), "1358");
        assertEquals(app.getString(R.string.applock_error_wrong_pin), prompt.getText().toString());
        AppLockTest.enter(activity.getWindow().getDecorView(), "1357");
        AppLockTest.enter(activity.getWindow().getDecorView(), "1357");
        // After the PIN, the pattern view is the keypad frame's second child.
        LockPatternView pattern = (LockPatternView) ((ViewGroup) activity.findViewById(R.id.fl_app_list_keypad)).getChildAt(1);
        // A three-dot pattern is refused as shorter than four dots. Two different four-dot
        // patterns then give try again, and two equal ones are accepted.
        PhoneLockTest.draw(pattern, 0, 1, 2);
        assertEquals(app.getString(R.string.applock_error_at_least_4), prompt.getText().toString());
        PhoneLockTest.draw(pattern, 0, 1, 2, 4);
        PhoneLockTest.draw(pattern, 0, 3, 6, 7);
        assertEquals(app.getString(R.string.applock_try_again), prompt.getText().toString());
        PhoneLockTest.draw(pattern, 0, 1, 2, 4);
        PhoneLockTest.draw(pattern, 0, 1, 2, 4);
        ((EditText) activity.findViewById(R.id.et_security_email)).setText("me@example.com");
        activity.findViewById(R.id.bt_app_list_done).performClick();

        AppLockSettings settings = AppLockSettings.getInstance(app);
        assertTrue(settings.isConfigured());
        assertEquals("1357", settings.getNumberPassword());
        assertEquals("me@example.com", PreferenceManager.getDefaultSharedPreferences(app).getString("security_email", null));
        assertEquals(DetectorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(700));
        assertTrue(activity.isFinishing());

        // over a locked app, the pattern keypad comes first and takes only that pattern
        settings.setLocked("com.example.mail", true);
        LockScreenView lockView = LockSessionManager.showLockView(app, "com.example.mail", null);
        View keypad = ((ViewGroup) lockView.findViewById(R.id.container)).getChildAt(0);
        assertTrue(keypad instanceof LockPatternView);
        // The pattern 0-3-6-7, refused during setup, leaves the lock view shown; the confirmed
        // 0-1-2-4 removes it.
        PhoneLockTest.draw((LockPatternView) keypad, 0, 3, 6, 7);
        assertNotNull(LockSessionManager.getLockView());
        PhoneLockTest.draw((LockPatternView) keypad, 0, 1, 2, 4);
        assertNull(LockSessionManager.getLockView());
    }
}
