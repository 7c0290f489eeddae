/*
 * Checks that the notification switch is stored the same way from two places: the screen opened by
 * the home screen's notification entry, and the settings toggle. Off is stored as the int 1 with
 * the boolean false, and on as 0 with true. Each click on the screen must also start
 * DisplayNoticeService, so the notification follows the new state, and must close the screen.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.TwoStatePreference;
import android.widget.Button;

import com.taltezo.applock.antivirus.booster.cleaner.booster.MainActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.activity.ControlResidentNotificationActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.service.DisplayNoticeService;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.util.SharedPrefs;

import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The on/off screen of the persistent notification, opened from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlResidentNotificationActivityTest {

    @Test
    public void buttonTurnsTheNotificationOffThenOn() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the home entry only records the intent, and click then builds the screen from
        // it.
        main.findViewById(R.id.main_notification).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ControlResidentNotificationActivity.class.getName(), open.getComponent().getClassName());

        // The notification starts on, so the button offers to turn it off. The second screen,
        // built from the same intent, reads the stored off state and offers to turn it on.
        Activity off = click(open, R.string.turn_off);
        assertEquals(1, SharedPrefs.getShowEqualInt(off));
        assertFalse(SharedPrefs.getShowEqualBoolean(off));

        Activity on = click(open, R.string.turn_on);
        assertEquals(0, SharedPrefs.getShowEqualInt(on));
        assertTrue(SharedPrefs.getShowEqualBoolean(on));
    }

    @Test
    public void settingsToggleTurnsTheNotificationOffThenOn() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The settings screen holds its preferences in a fragment placed in the window's content
        // view.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        Preference toggle = fragment.findPreference("MY_SETTING_ACTIVITY_TOGGLE");
        // Each click flips the toggle and writes both stored values together.
        toggle.performClick(fragment.getPreferenceScreen());
        assertEquals(1, SharedPrefs.getShowEqualInt(settings));
        assertFalse(SharedPrefs.getShowEqualBoolean(settings));
        toggle.performClick(fragment.getPreferenceScreen());
        assertEquals(0, SharedPrefs.getShowEqualInt(settings));
        assertTrue(SharedPrefs.getShowEqualBoolean(settings));
    }

    @Test
    public void settingsToggleShowsTheStoredState() {
        // Stores the off state before the settings screen is built, so its toggle has to read that
        // state when it is created.
        SharedPrefs.setShowEqualInt(RuntimeEnvironment.getApplication(), 1);
        SharedPrefs.setShowEqualBoolean(RuntimeEnvironment.getApplication(), false);
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        TwoStatePreference toggle = (TwoStatePreference) fragment.findPreference("MY_SETTING_ACTIVITY_TOGGLE");
        assertFalse(toggle.isChecked());
        toggle.performClick(fragment.getPreferenceScreen());
        assertTrue(toggle.isChecked());
        assertTrue(SharedPrefs.getShowEqualBoolean(settings));
    }

    private static Activity click(Intent open, int label) {
        // A fresh activity is built on every call, so the button label shows the state stored at
        // that moment.
        Activity activity = Robolectric.buildActivity(ControlResidentNotificationActivity.class, open).setup().get();
        Button button = (Button) activity.findViewById(R.id.bt_control_noti_activity);
        assertEquals(activity.getString(label), button.getText().toString());
        // Cleared first, so the service asserted below is the one this click started.
        shadowOf(activity.getApplication()).clearStartedServices();
        button.performClick();
        assertEquals(DisplayNoticeService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return activity;
    }
}
