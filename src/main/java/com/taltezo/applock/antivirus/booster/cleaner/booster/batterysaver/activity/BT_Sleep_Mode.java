/*
 * Confirmation screen for a sleep battery mode. OK applies a fixed set of device changes and
 * finishes with flag 1, and Cancel finishes with flag 0. onCreate uses the stored
 * "devicesize_flag" to hide rows that the OK handler skips on large screens, and hides the
 * flight-mode row from API 17 on. The OK handler sets a silent ringer and low brightness, turns
 * off mobile data on smaller devices, turns on airplane mode below API 17, and turns off Wi-Fi and
 * Bluetooth. It then sets a 15 second screen timeout. Most steps sit in their own try block, so a
 * failure in one still lets the later ones run.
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

public class BT_Sleep_Mode extends UnLockActivity {
	private LinearLayout phoneOnLayout;
	private LinearLayout vibrateLayout;
	private LinearLayout flightModeLayout;
	private LinearLayout mobileDataLayout;
	private Intent intent;
	private TextView cancelButton;
	private TextView okButton;
	/**
	 * Compared with Configuration.SCREENLAYOUT_SIZE_LARGE; values at or above it take the
	 * large-screen path. A missing key reads as 0, which takes the smaller-screen path.
	 */
	private int deviceSizeFlag;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private boolean airplaneModeOn;
	protected WifiManager wifiManager;
	private WindowManager.LayoutParams windowParams;
	protected BluetoothAdapter bluetoothAdapter;
	/**
	 * System brightness read just before it is lowered; set to 0 when the setting is missing.
	 */
	private int previousBrightness;
	private Window window;
	private AudioManager audioManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btry_sleep_mode);

		((ImageView) findViewById(R.id.flight_img)).setColorFilter(0xff898989);
		((ImageView) findViewById(R.id.silent_img)).setColorFilter(0xff898989);
		((ImageView) findViewById(R.id.wifi_img)).setColorFilter(0xff898989);
		((ImageView) findViewById(R.id.bluetooh_img)).setColorFilter(0xff898989);
		((ImageView) findViewById(R.id.data_img)).setColorFilter(0xff898989);
		((ImageView) findViewById(R.id.brightness_img)).setColorFilter(0xff898989);

		intent = getIntent();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = prefs.edit();
		deviceSizeFlag = prefs.getInt("devicesize_flag", 0);

		okButton = (TextView) findViewById(R.id.btnsleepmodeok);
		cancelButton = (TextView) findViewById(R.id.btnsleepmodecancel);
		mobileDataLayout = (LinearLayout) findViewById(R.id.llmobile_data);
		flightModeLayout = (LinearLayout) findViewById(R.id.llflight_mode);
		vibrateLayout = (LinearLayout) findViewById(R.id.llvibrate);
		phoneOnLayout = (LinearLayout) findViewById(R.id.llphone_on);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		window = getWindow();
		windowParams = window.getAttributes();
		// Large screens hide the mobile data, vibrate and phone rows, matching the OK handler,
		// which skips mobile data there.
		if (deviceSizeFlag >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
			mobileDataLayout.setVisibility(View.GONE);
			vibrateLayout.setVisibility(View.GONE);
			phoneOnLayout.setVisibility(View.GONE);
			// From API 17 the flight-mode row is hidden in both branches, because the handler only
			// toggles airplane mode below API 17.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
				flightModeLayout.setVisibility(View.GONE);
			}
		} else {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
				flightModeLayout.setVisibility(View.GONE);
			}
		}

		okButton.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("InlinedApi")
			@Override
			public void onClick(View v) {
				// The silent ringer is set first. Without Do Not Disturb access it throws, and the
				// remaining steps still run.
				try {
					audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				} catch (SecurityException e) {
				}
				try {
					// If the setting is missing, this read throws first, so neither the window nor
					// the system brightness changes.
					previousBrightness = android.provider.Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
					// The window brightness of 0.1 applies to this window at once. The system
					// value of 25 on the 0–255 scale is roughly the same 10 % (25 / 255 ≈ 0.1).
					windowParams.screenBrightness = 0.1f;
					window.setAttributes(windowParams);
					Log.e("SysBackLightValue", 25 + "");
					android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, 25);
				} catch (Settings.SettingNotFoundException e) {
					e.printStackTrace();
					Log.e("Exception", e.toString());
					previousBrightness = 0;
					Toast.makeText(BT_Sleep_Mode.this, getResources().getString(R.string.battery_setting_not_found), Toast.LENGTH_SHORT).show();
				}

				// Only smaller devices get the mobile-data step; both branches then run the same
				// airplane-mode step.
				if (deviceSizeFlag < Configuration.SCREENLAYOUT_SIZE_LARGE) {

					try {
						if (BatteryModeUtils.isMobileDataEnabled(BT_Sleep_Mode.this)) {
							BatteryModeUtils.setMobileDataEnabled(false, BT_Sleep_Mode.this);
						}
					} catch (Exception e) {
						Log.e("mobiledata", e.toString());
					}

					if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
						try {
							// With default 0, a missing setting counts as airplane mode off.
							airplaneModeOn = android.provider.Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
							Log.e("flightmode_enable", airplaneModeOn + "");
							if (!airplaneModeOn) {
								if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
									// This is reached only when airplaneModeOn is false, so it
									// writes 1 and broadcasts state true, which turns airplane
									// mode on.
									android.provider.Settings.System.putInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, airplaneModeOn ? 0 : 1);
									Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
									intent.putExtra("state", !airplaneModeOn);
									sendBroadcast(intent);
								}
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
							if (!airplaneModeOn) {
								if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
									android.provider.Settings.System.putInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, airplaneModeOn ? 0 : 1);
									Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
									intent.putExtra("state", !airplaneModeOn);
									sendBroadcast(intent);
								}
							}

						} catch (Exception e) {
							Log.e("flightmode_enable", e.toString());
						}
					}
				}

				wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

				// This step has no try block, so an exception here would skip the Bluetooth,
				// timeout and result steps.
				if (wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(false);
				}

				try {
					bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					if (bluetoothAdapter != null) { // Device does support Bluetooth
						// Only an adapter that is fully on is disabled; adapters in a transitional
						// state are left unchanged.
						if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
							bluetoothAdapter.disable();
						} else if (bluetoothAdapter.getState() != BluetoothAdapter.STATE_OFF) {
							bluetoothAdapter.getState();
						}
					}
				} catch (Exception e) {
				}

				// 15 seconds in milliseconds, the unit SCREEN_OFF_TIMEOUT uses.
				int newTimeoutMillis = (15 * 1000);
				try {
					int screenTimeoutMillis = android.provider.Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
					Log.e("newTimeoutTime", newTimeoutMillis + "");
					Log.e("screenTimeoutMillis", screenTimeoutMillis + "");

					android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_OFF_TIMEOUT, newTimeoutMillis);
					// Read again after writing so the log shows the value actually stored.
					screenTimeoutMillis = android.provider.Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
					Log.e("screenTimeoutMillis", screenTimeoutMillis + "");
				} catch (Settings.SettingNotFoundException e) {
					e.printStackTrace();
					Log.e("Exception ", e.toString());
				}

				// Flag 1 tells the caller the mode was applied; the Cancel handler sends 0 the
				// same way.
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
