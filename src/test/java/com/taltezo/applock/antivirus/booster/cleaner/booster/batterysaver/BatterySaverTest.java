/*
 * Robolectric tests for the battery saver modes. setUp turns Wi-Fi, Bluetooth and mobile data on
 * and sets brightness 200 and a 60000 ms screen timeout, so every change a mode makes can be seen.
 * open() starts the battery home, clicks a mode button, takes the intent the home started for a
 * result and builds the mode screen from it. returnToHome() passes the finished screen's result
 * back, so the home's mode label updates. Some tests swap in an AudioManager shadow or remove
 * Bluetooth or the brightness setting, and check that the other settings are still applied.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;


import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.batterysaver.activity.BT_Advance_Customized_Mode;
import com.taltezo.applock.antivirus.booster.cleaner.booster.batterysaver.activity.BT_Brightness_Progress;
import com.taltezo.applock.antivirus.booster.cleaner.booster.batterysaver.activity.BT_Sleep_Mode;
import com.taltezo.applock.antivirus.booster.cleaner.booster.batterysaver.activity.BT_Stand_By_Time;
import com.taltezo.applock.antivirus.booster.cleaner.booster.batterysaver.activity.BatteryMainActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.batterysaver.activity.BatterySettingActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.batterysaver.data.BatteryModeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BatterySaverTest {

    private Context app;
    private ContentResolver resolver;
    private WifiManager wifi;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        // Wi-Fi is read through this manager after each mode to see whether the mode turned it
        // off.
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        BluetoothAdapter.getDefaultAdapter().enable();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(true);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
    }

    @After
    public void tearDown() {
        // Both of these are static and outlive a single test, so they are reset here. Otherwise a
        // test that removed Bluetooth or set brightness would change the tests after it.
        BatteryModeUtils.isBrightnessSet = false;
        ShadowBluetoothAdapter.setIsBluetoothSupported(true);
    }

    /**
     * Set by open() and read by returnToHome(), so open() must run first within a test.
     */
    private BatteryMainActivity home;
    private Intent started;

    /** Opens a mode screen from the battery home's button, as the home starts it for a result. */
    private <T extends Activity> T open(Class<T> screen, int button) {
        home = Robolectric.setupActivity(BatteryMainActivity.class);
        home.findViewById(button).performClick();
        // The mode screen is built from the exact intent the home started, so any extras the home
        // put in reach it.
        started = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private void returnToHome(Activity screen) {
        ShadowActivity shadow = shadowOf(screen);
        // The result is taken only from a screen that has finished itself. The home then receives
        // it as though the started activity had returned.
        assertTrue(screen.isFinishing());
        shadowOf(home).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
    }

    private String modeText() {
        return ((TextView) home.findViewById(R.id.tv_battery_mode)).getText().toString();
    }

    /**
     * Settings.System.getInt throws when the setting is missing or not a number, which is why the
     * helpers and tests declare throws Exception.
     */
    private int setting(String name) throws Exception {
        return Settings.System.getInt(resolver, name);
    }

    @Test
    public void sleepModeFromHomeTurnsRadiosOffAndSetsTimeout() throws Exception {
        // The sticky battery broadcast has level 20 and scale 50, which the home shows as 20 * 100
        // / 50 = 40 percent.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 20).putExtra(BatteryManager.EXTRA_SCALE, 50));
        BT_Sleep_Mode sleep = open(BT_Sleep_Mode.class, R.id.btn_sleep_mode);
        assertEquals("Battery: 40%", ((TextView) home.findViewById(R.id.tv_battery_level)).getText().toString());
        // OK applies sleep mode: all three radios off, silent ringer, brightness 25 and a 15000 ms
        // timeout.
        sleep.findViewById(R.id.btnsleepmodeok).performClick();

        assertFalse(wifi.isWifiEnabled());
        assertEquals(BluetoothAdapter.STATE_OFF, BluetoothAdapter.getDefaultAdapter().getState());
        assertFalse(((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).isDataEnabled());
        assertEquals(AudioManager.RINGER_MODE_SILENT, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
        assertEquals(25, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(15000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        returnToHome(sleep);
        assertEquals(app.getString(R.string.battery_sleep_mode), modeText());
    }

    /** As from Android 7: a silent ringer needs Do Not Disturb access. */
    @Implements(AudioManager.class)
    public static class DndAudioManager extends ShadowAudioManager {
        @Implementation
        protected void setRingerMode(int mode) {
            NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (mode == AudioManager.RINGER_MODE_SILENT && !manager.isNotificationPolicyAccessGranted()) {
                throw new SecurityException("Not allowed to change Do Not Disturb state");
            }
            super.setRingerMode(mode);
        }
    }

    @Test
    @Config(shadows = DndAudioManager.class)
    public void sleepModeWithoutDoNotDisturbAccessAppliesTheRest() throws Exception {
        // With access denied, the silent ringer fails, yet Wi-Fi, the timeout and the home's mode
        // label must still change. So the exception must not stop the remaining steps.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(false);
        BT_Sleep_Mode sleep = open(BT_Sleep_Mode.class, R.id.btn_sleep_mode);
        sleep.findViewById(R.id.btnsleepmodeok).performClick();

        assertFalse(wifi.isWifiEnabled());
        assertEquals(15000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        returnToHome(sleep);
        assertEquals(app.getString(R.string.battery_sleep_mode), modeText());
    }

    @Test
    public void cancelChangesNothing() throws Exception {
        BT_Sleep_Mode sleep = open(BT_Sleep_Mode.class, R.id.btn_sleep_mode);
        // Cancel leaves Wi-Fi, the 60000 timeout and brightness 200 unchanged, and the home
        // reports no mode.
        sleep.findViewById(R.id.btnsleepmodecancel).performClick();

        assertTrue(wifi.isWifiEnabled());
        assertEquals(60000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(200, setting(Settings.System.SCREEN_BRIGHTNESS));
        returnToHome(sleep);
        assertEquals(app.getString(R.string.battery_mode_none), modeText());
    }

    @Test
    public void customModeAppliesPickedBrightnessAndStandbyAndIsRestored() throws Exception {
        // Bluetooth is left unchecked, so applying the mode must turn it off while Wi-Fi and data
        // stay on.
        BT_Advance_Customized_Mode custom = open(BT_Advance_Customized_Mode.class, R.id.btn_custom_mode);
        ((CheckBox) custom.findViewById(R.id.imgbtnadvance_wifi)).setChecked(true);
        ((CheckBox) custom.findViewById(R.id.imgbtnadvance_Mobile_data)).setChecked(true);

        // Brightness picker: the seek bar at 153 of 255 is 60 %.
        custom.findViewById(R.id.llbrighnesssetting).performClick();
        Intent pick = shadowOf(custom).getNextStartedActivityForResult().intent;
        BT_Brightness_Progress brightness = Robolectric.buildActivity(BT_Brightness_Progress.class, pick).setup().get();
        SeekBar bar = (SeekBar) brightness.findViewById(R.id.brighnesscontroll);
        bar.setProgress(153);
        // setProgress() does not fire onStopTrackingTouch, so the listener is called by hand to
        // make the picker take the value. The back press then returns the result.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        brightness.onBackPressed();
        shadowOf(custom).receiveResult(pick, shadowOf(brightness).getResultCode(), shadowOf(brightness).getResultIntent());

        // Standby picker: row 6 is 5 minutes.
        custom.findViewById(R.id.llstandbytime).performClick();
        pick = shadowOf(custom).getNextStartedActivityForResult().intent;
        BT_Stand_By_Time standby = Robolectric.buildActivity(BT_Stand_By_Time.class, pick).setup().get();
        ListView list = (ListView) standby.findViewById(R.id.lstdata);
        // Clicks position 6 with id 6 and no item view. The picker finishes with its result
        // straight away, without a back press.
        list.performItemClick(null, 6, 6);
        shadowOf(custom).receiveResult(pick, shadowOf(standby).getResultCode(), shadowOf(standby).getResultIntent());

        custom.findViewById(R.id.btnadvancemodeok).performClick();
        // Integer math gives 60 * 255 / 100 = 15300 / 100 = 153, the value set on the seek bar.
        // The timeout is 5 * 60000 = 300000 ms.
        assertEquals(60 * 255 / 100, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(5 * 60000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertTrue(wifi.isWifiEnabled());
        assertEquals(BluetoothAdapter.STATE_OFF, BluetoothAdapter.getDefaultAdapter().getState());
        assertTrue(((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).isDataEnabled());
        returnToHome(custom);
        assertEquals(app.getString(R.string.battery_advanced_customized_mode), modeText());

        // A new instance with no intent shows the stored choices, so the mode's settings were
        // saved, not only applied.
        BT_Advance_Customized_Mode again = Robolectric.setupActivity(BT_Advance_Customized_Mode.class);
        assertEquals("60 %", ((TextView) again.findViewById(R.id.txtbrighness)).getText().toString());
        assertEquals("5 minutes", ((TextView) again.findViewById(R.id.txtstandby)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.imgbtnadvance_wifi)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.imgbtnadvance_bluetooth)).isChecked());

        // Back from the picker without moving the bar keeps the 60 % it shows.
        again.findViewById(R.id.llbrighnesssetting).performClick();
        pick = shadowOf(again).getNextStartedActivityForResult().intent;
        Robolectric.buildActivity(BT_Brightness_Progress.class, pick).setup().get().onBackPressed();
        // A second picker built from the same intent reads the stored value again, which shows
        // that backing out of the first one did not overwrite it.
        brightness = Robolectric.buildActivity(BT_Brightness_Progress.class, pick).setup().get();
        assertEquals("60 %", ((TextView) brightness.findViewById(R.id.txtbrighnesscontroll)).getText().toString());
    }

    @Test
    public void withoutBluetoothTheCustomModeStillAppliesTheRest() throws Exception {
        // With Bluetooth unsupported and no boxes checked, OK shows the toast and still turns
        // Wi-Fi and data off.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        BT_Advance_Customized_Mode custom = open(BT_Advance_Customized_Mode.class, R.id.btn_custom_mode);
        custom.findViewById(R.id.btnadvancemodeok).performClick();

        assertEquals(app.getString(R.string.battery_device_does_not_support_bluetooth), ShadowToast.getTextOfLatestToast());
        assertFalse(wifi.isWifiEnabled());
        assertFalse(((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).isDataEnabled());
        // The default custom brightness is 25 percent: 25 * 255 / 100 = 6375 / 100 = 63.
        assertEquals(25 * 255 / 100, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(15000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        // The result intent is still set, with flags equal to 1.
        assertEquals(1, shadowOf(custom).getResultIntent().getFlags());
    }

    @Test
    public void missingBrightnessSettingShowsToastAndAppliesTheRest() throws Exception {
        // Storing null leaves the brightness setting unreadable, so reading it fails and the
        // screen shows the not-found toast.
        Settings.System.putString(resolver, Settings.System.SCREEN_BRIGHTNESS, null);
        BT_Sleep_Mode sleep = open(BT_Sleep_Mode.class, R.id.btn_sleep_mode);
        sleep.findViewById(R.id.btnsleepmodeok).performClick();

        assertEquals(app.getString(R.string.battery_setting_not_found), ShadowToast.getTextOfLatestToast());
        // -1f is WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, so the window does not
        // override the screen brightness.
        assertEquals(-1f, sleep.getWindow().getAttributes().screenBrightness, 0f);
        assertFalse(wifi.isWifiEnabled());
        assertEquals(15000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void largeScreenHidesMobileDataWithoutCrashing() {
        BT_Advance_Customized_Mode custom = open(BT_Advance_Customized_Mode.class, R.id.btn_custom_mode);
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(app).getInt("devicesize_flag", 0));
        assertEquals(View.GONE, custom.findViewById(R.id.llMobile_data).getVisibility());
    }

    @Test
    public void settingsSwitchStoresSmartCharge() {
        BatterySettingActivity settings = Robolectric.setupActivity(BatterySettingActivity.class);
        ((CheckBox) settings.findViewById(R.id.cb_smart_charge)).setChecked(true);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("smart_charge", false));
        settings = Robolectric.setupActivity(BatterySettingActivity.class);
        assertTrue(((CheckBox) settings.findViewById(R.id.cb_smart_charge)).isChecked());
    }
}
