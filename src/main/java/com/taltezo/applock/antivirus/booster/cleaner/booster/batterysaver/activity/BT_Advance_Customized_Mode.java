/*
 * Lets the user edit and apply a custom battery mode made of Wi-Fi, Bluetooth, mobile data and
 * flight mode switches, a brightness percentage and a standby timeout choice. onCreate loads an
 * AdvancedModeConfig from JSON stored under "adMode_data" in the default shared preferences, or
 * starts from brightness 25 if nothing is stored. It then mirrors that config into the checkboxes
 * and labels, and wires listeners that keep the config current. The brightness and standby rows
 * open picker activities, whose chosen value comes back in the result Intent's flags and is
 * handled in onActivityResult. OK pushes every setting to the system, saves the config and
 * finishes with flags 1; Cancel finishes with flags 0 and saves nothing.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.batterysaver.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.base.UnLockActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.batterysaver.data.AdvancedModeConfig;
import com.taltezo.applock.antivirus.booster.cleaner.booster.batterysaver.data.BatteryModeUtils;
import com.google.gson.Gson;

/**
 * Extends UnLockActivity, so the lock behaviour of that base class wraps this screen.
 */
public class BT_Advance_Customized_Mode extends UnLockActivity {

    private WifiManager wifiManager;
    private BluetoothAdapter bluetoothAdapter;
    private AudioManager audioManager;
    private ConnectivityManager connectivityManager;
    private WindowManager.LayoutParams windowParams;
    private Window window;
    private TextView brightnessValue, standbyValue, okButton, cancelButton, brightnessLabel, standbyLabel, muteLabel,
            vibrateLabel, reservedLabel, screenControlLabel, mobileDataLabel, flightModeLabel, wifiLabel, bluetoothLabel;
    private LinearLayout standbyTimeLayout, brightnessLayout, mobileDataLayout, flightModeLayout;
    private CheckBox wifiCheck, bluetoothCheck, mobileDataCheck, flightModeCheck;
    private ImageView brightnessArrow, standbyArrow;
    /**
     * Each flag mirrors one checkbox; the OK handler reads the config rather than these fields.
     */
    private boolean wifiEnabled, bluetoothEnabled, mobileDataEnabled, flightModeEnabled;
    private int systemBrightness;
    private int screenOffTimeout;
    /**
     * Holds the system screen-off timeout, read before and after the write in the OK handler, only
     * for logging.
     */
    private int currentTimeout;
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences preferences;
    /**
     * The config this screen edits; the listeners and onActivityResult write into it, and the OK
     * handler reads from it and serializes it.
     */
    private AdvancedModeConfig modeSettings;
    /**
     * The Intent that started this activity, handed back as the result so the caller gets its own
     * Intent with flags set to 1 or 0.
     */
    private Intent launchIntent;
    private String savedModeJson;
    /**
     * Read from preferences with default 0, so with no stored value it stays below
     * SCREENLAYOUT_SIZE_LARGE and the mobile data sync in the OK handler runs.
     */
    private int deviceSizeFlag;
    /**
     * Brightness as a percentage shown in the label; 25 is used only when no saved mode exists.
     */
    private int defaultBrightness = 25;
    /**
     * Index shared by BatteryModeUtils.standbyTimeLabels and standbyTimeValues, so it must be
     * valid for both arrays.
     */
    private int standbyIndex = 0;
    private TextView networkLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.btry_advance_setting_mode);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.battery_advanced_customized_mode);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);

        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        launchIntent = getIntent();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = preferences.edit();

        deviceSizeFlag = preferences.getInt("devicesize_flag", 0);

        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        // An empty string from the default means no mode has been saved yet.
        savedModeJson = preferences.getString("adMode_data", "");

        Gson gson = new Gson();
        // A fresh config is used for a first run; it is replaced by the deserialized one when
        // saved JSON exists.
        modeSettings = new AdvancedModeConfig();

        okButton = (TextView) findViewById(R.id.btnadvancemodeok);
        cancelButton = (TextView) findViewById(R.id.btnadvancemodecancel);

        standbyTimeLayout = (LinearLayout) findViewById(R.id.llstandbytime);
        brightnessLayout = (LinearLayout) findViewById(R.id.llbrighnesssetting);
        mobileDataLayout = (LinearLayout) findViewById(R.id.llMobile_data);
        flightModeLayout = (LinearLayout) findViewById(R.id.llFlight_Mode);

        brightnessValue = (TextView) findViewById(R.id.txtbrighness);
        standbyValue = (TextView) findViewById(R.id.txtstandby);

        wifiCheck = (CheckBox) findViewById(R.id.imgbtnadvance_wifi);
        bluetoothCheck = (CheckBox) findViewById(R.id.imgbtnadvance_bluetooth);
        mobileDataCheck = (CheckBox) findViewById(R.id.imgbtnadvance_Mobile_data);
        flightModeCheck = (CheckBox) findViewById(R.id.imgbtnadvance_Flight_Mode);

        networkLabel = (TextView) findViewById(R.id.lblnetwrksetting);
        screenControlLabel = (TextView) findViewById(R.id.lblscreen_controlsetting);
        mobileDataLabel = (TextView) findViewById(R.id.lblMobile_data);
        flightModeLabel = (TextView) findViewById(R.id.lblFlight_Mode);
        wifiLabel = (TextView) findViewById(R.id.lblwifi);
        bluetoothLabel = (TextView) findViewById(R.id.lblBluetooth);

        brightnessLabel = (TextView) findViewById(R.id.lblbrighness);
        brightnessValue = (TextView) findViewById(R.id.txtbrighness);
        brightnessArrow = (ImageView) findViewById(R.id.imgbrighnessarrow);

        standbyLabel = (TextView) findViewById(R.id.lblStandbytime);
        standbyValue = (TextView) findViewById(R.id.txtstandby);
        standbyArrow = (ImageView) findViewById(R.id.imgStandbytimearrow);

        muteLabel = (TextView) findViewById(R.id.lblmute);
        vibrateLabel = (TextView) findViewById(R.id.lblvibrate);

        // Layout choices here use the static BatteryModeUtils.deviceSize, not deviceSizeFlag.
        // Large screens hide the mobile data row, and on API 17 and up also the flight mode row.
        // Extra-large screens do the same and also enlarge the text. Smaller screens only shrink
        // the two arrow icons.
        if (BatteryModeUtils.deviceSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            mobileDataLayout.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                flightModeLayout.setVisibility(View.GONE);
            }

        } else if (BatteryModeUtils.deviceSize > Configuration.SCREENLAYOUT_SIZE_LARGE) {

            mobileDataLayout.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                flightModeLayout.setVisibility(View.GONE);
            }

            networkLabel.setTextSize(getResources().getDimension(R.dimen.textextralargesize));
            screenControlLabel.setTextSize(getResources().getDimension(R.dimen.textextralargesize));
            wifiLabel.setTextSize(getResources().getDimension(R.dimen.textlargesize));
            bluetoothLabel.setTextSize(getResources().getDimension(R.dimen.textlargesize));
            brightnessLabel.setTextSize(getResources().getDimension(R.dimen.textlargesize));
            brightnessValue.setTextSize(getResources().getDimension(R.dimen.textlargesize));
            mobileDataLabel.setTextSize(getResources().getDimension(R.dimen.textlargesize));
            flightModeLabel.setTextSize(getResources().getDimension(R.dimen.textlargesize));
            standbyLabel.setTextSize(getResources().getDimension(R.dimen.textlargesize));
            standbyValue.setTextSize(getResources().getDimension(R.dimen.textlargesize));
            muteLabel.setTextSize(getResources().getDimension(R.dimen.textlargesize));
            vibrateLabel.setTextSize(getResources().getDimension(R.dimen.textlargesize));
            if (reservedLabel != null) reservedLabel.setTextSize(getResources().getDimension(R.dimen.textlargesize));

        } else {
            // LinearLayout.LayoutParams sizes are in pixels, so these arrows are 30 by 30 pixels
            // regardless of screen density.
            brightnessArrow.setLayoutParams(new LinearLayout.LayoutParams(30, 30));
            standbyArrow.setLayoutParams(new LinearLayout.LayoutParams(30, 30));
        }

        // On the empty path the four switch fields keep their default false, standbyIndex stays 0,
        // and only brightness 25 is stored into the config.
        if (savedModeJson.equalsIgnoreCase("")) {

            modeSettings.setBrightness(defaultBrightness);

        } else {
            // The saved JSON is the one written by the OK handler below, so every field read next
            // round-trips through Gson.
            modeSettings = gson.fromJson(savedModeJson, AdvancedModeConfig.class);

            wifiEnabled = modeSettings.isWifiEnabled();
            bluetoothEnabled = modeSettings.isBluetoothEnabled();
            mobileDataEnabled = modeSettings.isMobileDataEnabled();
            flightModeEnabled = modeSettings.isFlightModeEnabled();
            defaultBrightness = modeSettings.getBrightness();
            standbyIndex = modeSettings.getStandbyIndex();
            Log.e("standbyindex", String.valueOf(standbyIndex));
            Log.e("brighness", String.valueOf(defaultBrightness));

        }

        brightnessValue.setText(defaultBrightness + " %");
        // standbyIndex comes straight from the saved config and is used as an array index without
        // a range check.
        standbyValue.setText(BatteryModeUtils.standbyTimeLabels[standbyIndex]);

        window = getWindow();
        // The window attributes are kept so the OK handler can change this window's brightness at
        // once, alongside the system setting.
        windowParams = window.getAttributes();

        wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // The checkboxes are set before the listeners are attached, so loading the saved state
        // does not fire the listeners.
        wifiCheck.setChecked(wifiEnabled);
        bluetoothCheck.setChecked(bluetoothEnabled);
        mobileDataCheck.setChecked(mobileDataEnabled);
        flightModeCheck.setChecked(flightModeEnabled);

        // Each of the four listeners updates both the mirror field and the config, keeping them
        // equal after any toggle.
        flightModeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                flightModeEnabled = isChecked;
                modeSettings.setFlightModeEnabled(isChecked);
            }
        });

        mobileDataCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mobileDataEnabled = isChecked;
                modeSettings.setMobileDataEnabled(isChecked);
            }
        });

        bluetoothCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bluetoothEnabled = isChecked;
                modeSettings.setBluetoothEnabled(isChecked);
            }
        });

        wifiCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                wifiEnabled = isChecked;
                modeSettings.setWifiEnabled(isChecked);
            }
        });

        brightnessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both pickers use request code 0; onActivityResult tells them apart by which
                // string extra ("Brightness" or "Stand_by_time") the result carries.
                Intent intent = new Intent(BT_Advance_Customized_Mode.this, BT_Brightness_Progress.class);
                intent.putExtra("Brightness", "Brightness");
                startActivityForResult(intent, 0);
            }
        });

        standbyTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BT_Advance_Customized_Mode.this, BT_Stand_By_Time.class);
                intent.putExtra("Stand_by_time", "Stand_by_time");
                startActivityForResult(intent, 0);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mobile data is changed only when deviceSizeFlag is below large, and only when
                // the current state differs from the config. Any exception is logged and
                // swallowed, so the remaining settings are still applied.
                if (!modeSettings.isMobileDataEnabled()) {

                    if (deviceSizeFlag < Configuration.SCREENLAYOUT_SIZE_LARGE) {
                        try {

                            if (BatteryModeUtils.isMobileDataEnabled(BT_Advance_Customized_Mode.this)) {
                                BatteryModeUtils.setMobileDataEnabled(false, BT_Advance_Customized_Mode.this);
                            }

                        } catch (Exception e) {
                            Log.e("mobiledata", e.toString());
                        }
                    }

                } else {

                    if (deviceSizeFlag < Configuration.SCREENLAYOUT_SIZE_LARGE) {
                        try {
                            if (!BatteryModeUtils.isMobileDataEnabled(BT_Advance_Customized_Mode.this)) {
                                BatteryModeUtils.setMobileDataEnabled(true, BT_Advance_Customized_Mode.this);
                            }

                        } catch (Exception e) {
                            Log.e("mobiledata", e.toString());
                        }
                    }

                }

                // Airplane mode can only be written by apps before API 17
                if (modeSettings.isFlightModeEnabled()) {

                    // In this branch both size cases take the same steps. The airplane setting is
                    // written, and ACTION_AIRPLANE_MODE_CHANGED is broadcast, only when the stored
                    // value is not already on.
                    if (deviceSizeFlag < Configuration.SCREENLAYOUT_SIZE_LARGE) {

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            try {
                                boolean isEnabled = Settings.System.getInt(
                                        getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                                if (!isEnabled) {

                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                        Settings.System.putInt(BT_Advance_Customized_Mode.this.getContentResolver(),
                                                Settings.Global.AIRPLANE_MODE_ON, isEnabled ? 0 : 1);
                                        Log.e("flightmode_enable", String.valueOf(isEnabled));
                                        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                                        intent.putExtra("state", !isEnabled);
                                        sendBroadcast(intent);
                                    }
                                }

                            } catch (Exception e) {
                                Log.e("flightmode_enable", e.toString());
                            }
                        }

                    } else {

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            try {
                                boolean isEnabled = Settings.System.getInt(
                                        getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                                if (!isEnabled) {

                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {

                                        Settings.System.putInt(BT_Advance_Customized_Mode.this.getContentResolver(),
                                                Settings.Global.AIRPLANE_MODE_ON, isEnabled ? 0 : 1);
                                        Log.e("flightmode_enable", String.valueOf(isEnabled));
                                        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                                        intent.putExtra("state", !isEnabled);
                                        sendBroadcast(intent);
                                    }
                                }

                            } catch (Exception e) {
                                Log.e("flightmode_enable", e.toString());
                            }
                        }
                    }

                } else {
                    // Turning flight mode off follows the same pattern in reverse. Nothing is
                    // written unless the stored value reads as on.
                    if (deviceSizeFlag < Configuration.SCREENLAYOUT_SIZE_LARGE) {

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            try {
                                boolean isEnabled = Settings.System.getInt(
                                        getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                                if (isEnabled) {
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                        Settings.System.putInt(BT_Advance_Customized_Mode.this.getContentResolver(),
                                                Settings.Global.AIRPLANE_MODE_ON, isEnabled ? 0 : 1);
                                        Log.e("flightmode_enable", String.valueOf(isEnabled));
                                        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                                        intent.putExtra("state", !isEnabled);
                                        sendBroadcast(intent);
                                    }
                                }

                            } catch (Exception e) {
                                Log.e("flightmode_enable", e.toString());
                            }
                        }
                    } else {

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            try {

                                boolean isEnabled = Settings.System.getInt(
                                        getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                                if (isEnabled) {
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                        Settings.System.putInt(BT_Advance_Customized_Mode.this.getContentResolver(),
                                                Settings.Global.AIRPLANE_MODE_ON, isEnabled ? 0 : 1);
                                        Log.e("flightmode_enable", String.valueOf(isEnabled));
                                        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                                        intent.putExtra("state", !isEnabled);
                                        sendBroadcast(intent);
                                    }
                                }

                            } catch (Exception e) {
                                Log.e("flightmode_enable", e.toString());
                            }
                        }

                    }

                }

                // Wi-Fi is set to the config state every time OK is pressed, whatever its current
                // state.
                if (modeSettings.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(true);
                } else {
                    wifiManager.setWifiEnabled(false);
                }

                try {

                    // A null default adapter means the device has no Bluetooth, so a toast is
                    // shown instead. Any exception from enable or disable is swallowed so the
                    // brightness and timeout steps still run.
                    if (bluetoothAdapter == null) {
                        Toast.makeText(BT_Advance_Customized_Mode.this, getResources().getString(R.string.battery_device_does_not_support_bluetooth), Toast.LENGTH_SHORT)
                                .show();

                    } else {
                        if (modeSettings.isBluetoothEnabled()) {
                            bluetoothAdapter.enable();
                        } else {
                            bluetoothAdapter.disable();
                        }
                    }

                } catch (Exception e) {

                }

                try {
                    // If SCREEN_BRIGHTNESS is missing, getInt throws before anything is written,
                    // so neither the window nor the system brightness changes. systemBrightness is
                    // then set to 0 and a toast is shown.
                    systemBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);

                    int newBrightness = modeSettings.getBrightness();

                    // The float cast keeps the division from truncating; 40 percent gives a window
                    // brightness of 0.4.
                    windowParams.screenBrightness = (float) newBrightness / 100;
                    window.setAttributes(windowParams);

                    // Converts the percentage to the 0 to 255 system range with integer math: 40
                    // percent gives 40*255/100 = 102, and 25 percent gives 6375/100 = 63.
                    int newBrightnessValue = (newBrightness * 255) / 100;
                    Log.e("SysBackLightValue", String.valueOf(newBrightnessValue));

                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, newBrightnessValue);

                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                    Log.e("FoundException", e.toString());
                    systemBrightness = 0;
                    Toast.makeText(BT_Advance_Customized_Mode.this, getResources().getString(R.string.battery_setting_not_found),
                            Toast.LENGTH_SHORT).show();
                }

                // The first five standby choices are in seconds, the rest in minutes
                if (standbyIndex < 5) {
                    // An entry of 30 at index 2 gives 30000 milliseconds. The same entry at index
                    // 6 would give 30*1000*60 = 1800000 milliseconds.
                    screenOffTimeout = BatteryModeUtils.standbyTimeValues[standbyIndex] * 1000;

                } else {
                    screenOffTimeout = BatteryModeUtils.standbyTimeValues[standbyIndex] * 1000 * 60;
                }

                try {

                    // If SCREEN_OFF_TIMEOUT is missing, this first read throws and the new timeout
                    // is never written.
                    currentTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
                    Log.e("newTimeoutTime", String.valueOf(screenOffTimeout));
                    Log.e("screenTimeoutMillis", String.valueOf(currentTimeout));

                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, screenOffTimeout);

                    currentTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
                    Log.e("screenTimeoutMillis", String.valueOf(currentTimeout));

                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                    Log.e("Exception ", e.toString());
                }

                // Marks the config as applied and clears the shared modeChanged flag in
                // BatteryModeUtils before the config is saved.
                modeSettings.setApplied(true);
                BatteryModeUtils.modeChanged = false;

                try {
                    // The config is saved only after all system changes are attempted, so the next
                    // onCreate reloads these choices. commit writes synchronously before finish.
                    prefsEditor.putString("adMode_data", new Gson().toJson(modeSettings));
                    prefsEditor.commit();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Both OK and Cancel return RESULT_OK, so the caller tells them apart only by
                // these flags: 1 after applying, 0 after cancelling.
                launchIntent.setFlags(1);
                setResult(RESULT_OK, launchIntent);

                finish();
            }

        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchIntent.setFlags(0);
                setResult(RESULT_OK, launchIntent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled. The picker puts its chosen value in the Intent flags and adds
        // a marker extra naming which setting it is.
        if (resultCode == RESULT_OK) {
            String result = data.getStringExtra("Stand_by_time");
            if (result != null) {
                int flag = data.getFlags();
                Log.e("Mode", String.valueOf(result));
                // The flag is used directly as an index into standbyTimeLabels, so the standby
                // picker must return a valid index.
                standbyValue.setText(BatteryModeUtils.standbyTimeLabels[flag]);

                standbyIndex = flag;
                Log.e("flagdata", String.valueOf(flag));
                modeSettings.setStandbyIndex(standbyIndex);
            } else {
                // With no standby marker, the index is restored from the config, leaving the
                // current choice unchanged.
                standbyIndex = modeSettings.getStandbyIndex();
                modeSettings.setStandbyIndex(standbyIndex);
            }

            String message = data.getStringExtra("Brightness");
            if (message != null) {
                int flag = data.getFlags();
                Log.e("Mode", String.valueOf(message));
                // For the brightness picker the flag is the percentage itself; a flag of 60 shows
                // "60 %" and stores 60.
                brightnessValue.setText(String.valueOf(flag) + " %");
                Log.e("flagdata", String.valueOf(flag));
                modeSettings.setBrightness(flag);
                defaultBrightness = flag;

            } else {

                // With no brightness marker, the config keeps the last shown percentage, so a
                // standby result does not reset brightness.
                modeSettings.setBrightness(defaultBrightness);

            }

        }

    }

    @Override
    protected void onDestroy() {
        // Requests garbage collection before the base teardown runs.
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();

        try {
            // The whole view tree under the root layout is detached. A failure, such as the view
            // not being found, is only logged.
            detachViews(findViewById(R.id.llbat_advaance_setting));

        } catch (Exception e) {
            Log.e("onDestroy", e.toString());
        }
    }

    // Releases background drawables and removes all children recursively
    private void detachViews(View view) {
        // Clearing the callback drops the background drawable's link back to this view.
        if (view.getBackground() != null)
            view.getBackground().setCallback(null);

        if (view instanceof ViewGroup) {
            // Children are visited before removeAllViews runs, so the child count stays fixed
            // during the loop and every descendant is reached.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                detachViews(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }

    }
}
