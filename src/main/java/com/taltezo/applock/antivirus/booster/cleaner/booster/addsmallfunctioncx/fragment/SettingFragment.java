/*
 * Shows the app's settings screen from an XML preference resource and turns clicks on four
 * preferences into stored settings. onCreate inflates the resource, binds the preferences by key
 * and registers this fragment as their click listener, and onResume then syncs the three switches
 * from storage. Clicks on the random-wallpaper, smart-charge and notification entries each flip a
 * stored value. The notification entry also starts DisplayNoticeService, which reads the values
 * written just before it. The lock-screen entry opens the skin screen and closes the host
 * activity.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.taltezo.applock.antivirus.booster.cleaner.booster.AppConfig;
import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.activity.LockScreenSkinActvitiy;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.util.SharedPrefs;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.service.DisplayNoticeService;
import com.taltezo.applock.antivirus.booster.cleaner.booster.common.AntiVirusApplication;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.ConfigPrefs;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.EventTracker;
import com.facebook.FacebookSdk;
import com.lb.material_preferences_library.custom_preferences.SwitchPreference;

public class SettingFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener{

    /**
     * Set to 1 or 0 on each smart-charge click, depending on whether the stored
     * CONTROL_SCREEN_ACTIVITY value was 0.
     */
    private int smartChargeState = 0;

    private SwitchPreference smartChargeSwitch;

    private SwitchPreference notificationSwitch;

    private SwitchPreference randomWallpaperSwitch;

    /**
     * Never reassigned here, so each smart-charge click stores 0 under CONTROL_SCREEN_ACTIVITY.
     */
    private int chargeFlag = 0;

    /**
     * Written as the notification count: reset to 0 when the notification is turned on and raised
     * by one when it is turned off, so a fresh fragment, starting at 0, stores 1 on its first
     * off-click.
     */
    private int noticeCount = 0;

    private Activity activity;

    private Preference lockScreenPreference;

    private PreferenceScreen preferenceScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();

        // Must run before init, because findPreference only finds preferences already inflated
        // from this resource.
        addPreferencesFromResource(R.xml.setting_activity_preference);

        init();
    }

    /**
     * Binding must come first, since registerListeners dereferences the fields that
     * bindPreferences fills.
     */
    private void init() {
        bindPreferences();
        registerListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads storage on every resume, not only at creation, so the switches match values
        // changed while the screen was hidden.
        refreshSwitches();
    }

    private void bindPreferences() {
        preferenceScreen = getPreferenceScreen();
        // Each key must exist in the XML, and these three must be this library's SwitchPreference;
        // a missing key gives null and a NullPointerException in registerListeners, and a wrong
        // type gives a ClassCastException.
        smartChargeSwitch = (SwitchPreference) preferenceScreen.findPreference("MY_SETTING_ACTIVITY_SMART");
        notificationSwitch = (SwitchPreference) preferenceScreen.findPreference("MY_SETTING_ACTIVITY_TOGGLE");
        randomWallpaperSwitch = (SwitchPreference) preferenceScreen.findPreference("SETTING_ONE_HOUR_CHANGE");
        lockScreenPreference = preferenceScreen.findPreference("MY_SETTING_ACTIVITY_LOCK_SREEN");
    }

    private void registerListeners() {
        randomWallpaperSwitch.setOnPreferenceClickListener(this);
        smartChargeSwitch.setOnPreferenceClickListener(this);
        notificationSwitch.setOnPreferenceClickListener(this);
        lockScreenPreference.setOnPreferenceClickListener(this);

    }

    private void refreshSwitches() {
        // AppConfig.randomLockDefault is the default when nothing has been stored yet.
        boolean on = ConfigPrefs.getBoolean("sp_random_lock", AppConfig.randomLockDefault);
        randomWallpaperSwitch.setChecked(on);
        // The switch is on only when the stored count is 0; any other count, such as 1 after one
        // off-click, shows it off.
        notificationSwitch.setChecked(SharedPrefs.getShowEqualInt(activity) == 0);

        boolean isEnabled  = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("smart_charge", false);
        if(isEnabled){

            smartChargeSwitch.setChecked(true);
        } else {
            smartChargeSwitch.setChecked(false);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // True tells the framework the click was handled; only unknown keys return false.
        boolean result = true;
        String key = preference.getKey();

        if (key.equals("MY_SETTING_ACTIVITY_LOCK_SREEN")) {
            startActivity(new Intent(getActivity(), LockScreenSkinActvitiy.class));
            // Finishing the host means leaving the skin screen does not come back to this settings
            // screen.
            getActivity().finish();
        } else if (key.equals("SETTING_ONE_HOUR_CHANGE")) {
            // Decides from the stored value, not the switch: a stored true becomes false and turns
            // the switch off, and the reverse; the event is tracked before the change.
            if (ConfigPrefs.getBoolean("sp_random_lock", AppConfig.randomLockDefault)) {
                EventTracker.getInstance(FacebookSdk.getApplicationContext()).trackEvent("\u968f\u673a\u58c1\u7eb8\u5173\u95ed",
                        "\u70b9\u51fb");
                randomWallpaperSwitch.setChecked(false);
                ConfigPrefs.putBoolean("sp_random_lock", false);
            } else {
                EventTracker.getInstance(FacebookSdk.getApplicationContext()).trackEvent("\u968f\u673a\u58c1\u7eb8\u6253\u5f00",
                        "\u70b9\u51fb");
                randomWallpaperSwitch.setChecked(true);
                ConfigPrefs.putBoolean("sp_random_lock", true);
            }


        } else if (key.equalsIgnoreCase("MY_SETTING_ACTIVITY_SMART")) {

            // The two branches below differ only in smartChargeState; both store chargeFlag and
            // invert smart_charge, so a stored false becomes true and true becomes false.
            int flag = SharedPrefs.getInt("CONTROL_SCREEN_ACTIVITY", AntiVirusApplication.instance);
            boolean isEnabled  = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("smart_charge", false);

            if (flag == 0) {
                smartChargeState = 1;
                SharedPrefs.putInt("CONTROL_SCREEN_ACTIVITY", activity, chargeFlag);

                if (!isEnabled) {
                    EventTracker.getInstance(activity).trackEvent("\u5145\u7535\u9501\u5c4f", "\u6253\u5f00");
                    // commit() writes synchronously, so the next refreshSwitches reads the new
                    // value.
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("smart_charge", true).commit();
                } else {
                    EventTracker.getInstance(activity).trackEvent("\u5145\u7535\u9501\u5c4f", "\u5173\u95ed");
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("smart_charge", false).commit();
                }


            } else {
                smartChargeState = 0;
                SharedPrefs.putInt("CONTROL_SCREEN_ACTIVITY", activity, chargeFlag);

                if (!isEnabled) {
                    EventTracker.getInstance(activity).trackEvent("\u5145\u7535\u9501\u5c4f", "\u6253\u5f00");
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("smart_charge", true).commit();
                } else {
                    EventTracker.getInstance(activity).trackEvent("\u5145\u7535\u9501\u5c4f", "\u5173\u95ed");
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("smart_charge", false).commit();
                }

            }
        } else if (key.equalsIgnoreCase("MY_SETTING_ACTIVITY_TOGGLE")) {


            // 0 means the notification is on; this click moves it to the other state.
            int shownFlag = SharedPrefs.getShowEqualInt(activity);

            if (shownFlag == 0) {

                EventTracker.getInstance(activity).trackEvent("\u63a7\u5236\u5e38\u9a7b\u901a\u77e5\u680f", "\u5173\u95ed");
                noticeCount = noticeCount + 1;
                // Both values are stored before the service starts, because its onStartCommand
                // reads them when it redraws the notification.
                SharedPrefs.setShowEqualInt(activity, noticeCount);
                SharedPrefs.setShowEqualBoolean(activity, false);
                Intent intent = new Intent(activity, DisplayNoticeService.class);
                activity.startService(intent);

            } else {

                EventTracker.getInstance( AntiVirusApplication.instance).trackEvent("\u63a7\u5236\u5e38\u9a7b\u901a\u77e5\u680f", "\u6253\u5f00");
                // Turning it on resets the count to 0, which refreshSwitches reads as on, and
                // stores true for the service to read.
                noticeCount = 0;
                SharedPrefs.setShowEqualInt(activity, noticeCount);
                SharedPrefs.setShowEqualBoolean(activity, true);

                Intent intent = new Intent(activity, DisplayNoticeService.class);
                activity.startService(intent);

            }
    } else {
            // Keys not matched above are left to default handling.
            result = false;
        }

        return result;
    }


}
