/*
 * Keeps one process-wide cache of lock settings and PIN or pattern strings read from the default
 * SharedPreferences. It keeps that cache current by listening for preference changes instead of
 * reading storage on every access. The first getInstance call builds the instance and loads every
 * value; each later write to a watched key, including writes made by the setters here, triggers
 * onSharedPreferenceChanged, which re-reads just that key. The number password falls back to the
 * plain "password" value whenever no number password has been stored.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Storage for relevant password information (including the password itself)
 */
public class PasswordStore implements SharedPreferences.OnSharedPreferenceChangeListener {

	private static PasswordStore instance;

	private String password;
	private String numberPassword;
	private String gesturePassword;
	private String[] applicationList;
	private boolean switchEnabled;
	private boolean serviceEnabled;
	private boolean startAfterBoot;
	private int relockTimeout;

	private SharedPreferences preferences;

	private PasswordStore(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		preferences.registerOnSharedPreferenceChangeListener(this);
		loadPreferences();
	}

	private void loadPreferences() {
		switchEnabled = preferences.getBoolean("switch_enabled", false);
		serviceEnabled = preferences.getBoolean("service_enabled", true);
		// The app list is stored as one string joined by semicolons. "a;b" becomes two entries,
		// while an empty string yields one empty entry.
		applicationList = preferences.getString("application_list", "").split(";");
		startAfterBoot = preferences.getBoolean("start_service_after_boot",	true);
		password = preferences.getString("password", null);
		// The timeout is stored as text and parsed here; a non-numeric stored value throws
		// NumberFormatException.
		relockTimeout = Integer.parseInt(preferences.getString("relock_timeout", "1"));
		gesturePassword = preferences.getString("gesture_password_cx", null);
		numberPassword = preferences.getString("number_password_cx", null);
		// Fall back to the plain password when no number password is stored
		if (numberPassword == null && password != null && !password.isEmpty()) {
			numberPassword = password;
		}

	}

	/**
	 * Reads the password information from the Preferences
	 * 
	 * @param context
	 *            The context to load the entries from
	 * @return The shared instance with the loaded data
	 */
	public static PasswordStore getInstance(Context context) {
		// The first call builds the instance from its context; later calls return that same
		// instance and ignore their context.
		if (instance == null) {
			synchronized (PasswordStore.class) {
				if (instance == null) {
					instance = new PasswordStore(context);
				}
			}
		}
		return instance;
	}

	public String getGesturePassword() {
		return gesturePassword;
	}

	public void setGesturePassword(String gesturePassword) {
		this.gesturePassword = gesturePassword;
		// The field is set before the write is applied asynchronously, so getters see the new
		// value at once; the change listener then re-reads the same value.
		preferences.edit().putString("gesture_password_cx", gesturePassword).apply();
	}
	public String getNumberPassword() {
		return numberPassword;
	}

	public void setNumberPassword(String numberPassword) {
		this.numberPassword = numberPassword;
		preferences.edit().putString("number_password_cx", numberPassword).apply();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Keys not listed in this chain are ignored.
		if (key.equals("application_list")) {
			applicationList = preferences.getString("application_list", "").split(";");
		} else if (key.equals("service_enabled")) {
			serviceEnabled = preferences.getBoolean("service_enabled", true);
		} else if (key.equals("switch_enabled")) {
			switchEnabled = preferences.getBoolean("switch_enabled", false);
		} else if (key.equals("start_service_after_boot")) {
			startAfterBoot = preferences.getBoolean("start_service_after_boot", true);
		} else if (key.equals("gesture_password_cx")) {
			gesturePassword = preferences.getString("gesture_password_cx", null);
		} else if (key.equals("number_password_cx")) {
			numberPassword = preferences.getString("number_password_cx", null);
		} else if (key.equals("password")) {
			password = preferences.getString("password", null);
			// The fallback applies only while no number password is known, so a stored number
			// password is never overwritten by the plain one.
			if (numberPassword == null && password != null
					&& !password.isEmpty()) {
				numberPassword = password;
			}
		} else if (key.equals("relock_timeout")) {
			relockTimeout = Integer.parseInt(preferences.getString(
					"relock_timeout", "1"));
		}
	}

}
