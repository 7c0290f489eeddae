/*
 * Lets the user choose a brightness percentage with a seek bar, and hands the choice back through
 * the result intent and shared preferences. onCreate starts from 25 %. It overrides that only when
 * the "adMode_data" JSON is present: it uses the saved "brightness" if
 * BatteryModeUtils.isBrightnessSet is true, otherwise the parsed config's brightness. The
 * percentage becomes a bar position as percent * 255 / 100, and the listener converts positions
 * back with position * 100 / 255. Pressing back stores brightnessPercent under "brightness" and
 * raises the static flag, so the next open starts from that saved value.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.batterysaver.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.base.UnLockActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.batterysaver.data.AdvancedModeConfig;
import com.taltezo.applock.antivirus.booster.cleaner.booster.batterysaver.data.BatteryModeUtils;
import com.google.gson.Gson;

public class BT_Brightness_Progress extends UnLockActivity {
	/**
	 * Percentage last derived from the bar. The back handler saves it, so it must always match
	 * what the text shows.
	 */
	private int brightnessPercent;
	private AdvancedModeConfig advancedConfig;
	private TextView brightnessText;
	private SeekBar brightnessSeekBar;
	private Intent intent;
	private String advancedModeJson;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private float fBrightness;
	/**
	 * Seek bar position matching the default 25 % shown by brightnessValue: 25 * 255 / 100 = 63,
	 * with integer division.
	 */
	private int progress = 63;
	private int brightnessValue = 25;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btry_brightness_progress);
		intent = getIntent();

		brightnessSeekBar = (SeekBar) findViewById(R.id.brighnesscontroll);
		brightnessText = (TextView) findViewById(R.id.txtbrighnesscontroll);
		brightnessText.setText(brightnessValue + " %");

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = prefs.edit();
		// An empty default means no saved config, so the 25 % and 63 defaults above stay in
		// effect.
		advancedModeJson = prefs.getString("adMode_data", "");

		Gson gson = new Gson();

		if (!advancedModeJson.equalsIgnoreCase("")) {
			advancedConfig = gson.fromJson(advancedModeJson, AdvancedModeConfig.class);
			if (BatteryModeUtils.isBrightnessSet) {
				brightnessValue = prefs.getInt("brightness", 0);
				brightnessText.setText(brightnessValue + " %");
				// Example: a saved 40 % gives 40 * 255 / 100 = 102 as the bar position.
				progress = (brightnessValue * 255) / 100;
			} else {
				brightnessValue = advancedConfig.getBrightness();
				brightnessText.setText(brightnessValue + " %");
				progress = (brightnessValue * 255) / 100;
			}
		}

		brightnessSeekBar.setProgress(progress);
		// Back without moving the bar saves the percentage shown.
		brightnessPercent = brightnessValue;
		brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Releasing the bar at position 10 or lower snaps it to 10. Example: a release at
				// 4 becomes 10, which gives 10 * 100 / 255 = 3 %.
				if (progress <= 10) {
					progress = 10;
					seekBar.setProgress(progress);
				}
				fBrightness = progress / 100.0f;
				Log.e("brighnessvalue", fBrightness + "");
				brightnessPercent = (progress * 100) / 255;
				brightnessText.setText(brightnessPercent + " %");
				// The percentage goes back to the caller in the intent's flags field, not as an
				// extra.
				intent.setFlags(brightnessPercent);
				setResult(RESULT_OK, intent);

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				brightnessPercent = (progress * 100) / 255;
				brightnessText.setText(brightnessPercent + " %");
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
				progress = progresValue;
				if (progress <= 10) {
					// While dragging, low positions are shown 10 steps higher. Example: position
					// 10 shows (20 * 100) / 255 = 7 %.
					brightnessPercent = ((progress + 10) * 100) / 255;
				} else {
					brightnessPercent = (progress * 100) / 255;
				}
				brightnessText.setText(brightnessPercent + " %");

			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Setting this static flag makes the next onCreate read "brightness" instead of the
		// config's value.
		BatteryModeUtils.isBrightnessSet = true;
		editor.putInt("brightness", brightnessPercent);
		editor.commit();
	}
}
