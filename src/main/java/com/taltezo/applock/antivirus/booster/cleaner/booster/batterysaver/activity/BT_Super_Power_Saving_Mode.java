/*
 * Confirmation screen for a super power saving mode, built like the sleep-mode screen but with
 * different settings. OK sets the window brightness to 0.25 and the system brightness to 63. On
 * smaller devices it switches the ringer to vibrate and turns off mobile data. Below API 17 it
 * turns airplane mode off if it was on. It then disables Wi-Fi and Bluetooth, sets a 30 second
 * screen timeout and finishes with flag 1. Cancel finishes with flag 0. The stored
 * "devicesize_flag" decides which rows are hidden and which steps run.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.batterysaver.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.base.UnLockActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.batterysaver.data.BatteryModeUtils;

@SuppressLint({ "InlinedApi", "NewApi" })
public class BT_Super_Power_Saving_Mode extends UnLockActivity {
	private LinearLayout phoneOnLayout;
	private LinearLayout vibrateLayout;
	private LinearLayout flightModeLayout;
	private LinearLayout mobileDataLayout;
	private Intent intent;
	private TextView cancelButton;
	private TextView okButton;
	// Stored screen-size value, compared with Configuration.SCREENLAYOUT_SIZE_LARGE; a missing key
	// reads as 0, which takes the smaller-screen path.
	private int deviceSizeFlag;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private boolean airplaneModeOn;
	// timeoutMillis holds the timeout being applied; screenTimeout holds the system value read
	// before and after the write, for logging.
	private int timeoutMillis, screenTimeout;
	private WifiManager wifiManager;
	private WindowManager.LayoutParams windowParams;
	private int previousBrightness;
	private Window window;
	private AudioManager audioManager;
	protected BluetoothAdapter bluetoothAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or Android rejects the
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.btry_super_saving_mode);

		((ImageView) findViewById(R.id.flight_img)).setColorFilter(0xff898989);
		((ImageView) findViewById(R.id.wifi_img)).setColorFilter(0xff898989);
		((ImageView) findViewById(R.id.lblBluetooth_img)).setColorFilter(0xff898989);
		((ImageView) findViewById(R.id.data_img)).setColorFilter(0xff898989);
		((ImageView) findViewById(R.id.brighnesscontroll_img)).setColorFilter(0xff898989);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = prefs.edit();
		deviceSizeFlag = prefs.getInt("devicesize_flag", 0);

		intent = getIntent();
		window = getWindow();
		windowParams = window.getAttributes();
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		okButton = (TextView) findViewById(R.id.btnsavingmodeok);
		cancelButton = (TextView) findViewById(R.id.btnsavingmodecancel);
		mobileDataLayout = (LinearLayout) findViewById(R.id.llmobile_data);
		flightModeLayout = (LinearLayout) findViewById(R.id.llflight_mode);
		vibrateLayout = (LinearLayout) findViewById(R.id.llvibrate);
		phoneOnLayout = (LinearLayout) findViewById(R.id.llphone_on);

		// Large screens hide the vibrate, phone and mobile data rows, because the OK handler skips
		// vibrate and mobile data there.
		if (deviceSizeFlag >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
			vibrateLayout.setVisibility(View.GONE);
			phoneOnLayout.setVisibility(View.GONE);
			mobileDataLayout.setVisibility(View.GONE);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
				flightModeLayout.setVisibility(View.GONE);
			}
		} else {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
				flightModeLayout.setVisibility(View.GONE);
			}
		}

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// A missing brightness setting throws here, before the window or the system
					// value changes.
					previousBrightness = android.provider.Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
					// 0.25 of the window range matches 63 on the 0–255 system scale (63 * 100 /
					// 255 = 24 %).
					windowParams.screenBrightness = 0.25f;
					window.setAttributes(windowParams);
					Log.e("SysBackLightValue", 63 + "");
					android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, 63);
				} catch (Settings.SettingNotFoundException e) {
					e.printStackTrace();
					Log.e("Exception", e.toString());
					previousBrightness = 0;
					Toast.makeText(BT_Super_Power_Saving_Mode.this, getResources().getString(R.string.battery_setting_not_found), Toast.LENGTH_SHORT).show();
				}
				// The vibrate ringer and the mobile-data step run only on smaller devices; both
				// branches share the airplane-mode step.
				if (deviceSizeFlag < Configuration.SCREENLAYOUT_SIZE_LARGE) {
					try {
						// Failures in setting the ringer are swallowed so the remaining steps
						// still run.
						audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					} catch (Exception e) {
					}

					try {
						if (BatteryModeUtils.isMobileDataEnabled(BT_Super_Power_Saving_Mode.this)) {
							BatteryModeUtils.setMobileDataEnabled(false, BT_Super_Power_Saving_Mode.this);
						}
					} catch (Exception e) {
						Log.e("mobiledata", e.toString());
					}

					if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
						try {
							airplaneModeOn = android.provider.Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
							Log.e("flightmode_enable", airplaneModeOn + "");
							// Unlike the sleep mode, this runs only when airplane mode is already
							// on. It writes 0 and broadcasts state false, which turns airplane
							// mode off so the radio stays available.
							if (airplaneModeOn) {
								android.provider.Settings.System.putInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, airplaneModeOn ? 0 : 1);
								Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
								intent.putExtra("state", !airplaneModeOn);
								sendBroadcast(intent);
								Log.e("if", "if");
							}

						} catch (Exception e) {
							Log.e("flightmode_enable", e.toString());
						}
					}
				} else {
					if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
						try {
							airplaneModeOn = android.provider.Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
							Log.e("flightmode_enable", airplaneModeOn + "");
							if (airplaneModeOn) {
								android.provider.Settings.System.putInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, airplaneModeOn ? 0 : 1);
								Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
								intent.putExtra("state", !airplaneModeOn);
								sendBroadcast(intent);
								Log.e("if", "if");
							}

						} catch (Exception e) {
							Log.e("flightmode_enable", e.toString());
						}
					}
				}

				wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

				// Unlike most steps, Wi-Fi has no try block, so an exception here would stop the
				// rest of the handler.
				if (wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(false);
				}

				// bluetooth off
				try {
					bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					if (bluetoothAdapter != null) { // Device does support Bluetooth
						// Only an adapter that is fully on is disabled; transitional states are
						// left unchanged.
						if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
							bluetoothAdapter.disable();
						} else if (bluetoothAdapter.getState() != BluetoothAdapter.STATE_OFF) {
							bluetoothAdapter.getState();
						}
					}
				} catch (Exception e) {
				}

				// screen off time
				timeoutMillis = (30 * 1000);
				try {
					screenTimeout = android.provider.Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
					Log.e("newTimeoutTime", timeoutMillis + "");
					Log.e("screenTimeoutMillis", screenTimeout + "");

					android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_OFF_TIMEOUT, timeoutMillis);
					// Read back after the write so the log shows what the system stored.
					screenTimeout = android.provider.Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
					Log.e("screenTimeoutMillis", screenTimeout + "");
				} catch (Settings.SettingNotFoundException e) {
					e.printStackTrace();
					Log.e("Exception ", e.toString());
				}
				// Flag 1 means the mode was applied; Cancel returns 0 through the same result
				// intent.
				intent.setFlags(1);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent.setFlags(0);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

	}

}
