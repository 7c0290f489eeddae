/*
 * Shows BatteryModeUtils.standbyTimeOptions as a list. A tap returns the row's position in the
 * result intent's flags with RESULT_OK and closes the screen.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.batterysaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.base.UnLockActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.batterysaver.data.BatteryModeUtils;

public class BT_Stand_By_Time extends UnLockActivity {

	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btry_standby_time);
		intent = getIntent();
		ListView lstStandbytime = (ListView) findViewById(R.id.lstdata);

		lstStandbytime.setAdapter(new ArrayAdapter<String>(BT_Stand_By_Time.this, R.layout.online_user_list_item, R.id.online_user_list_item_textview, BatteryModeUtils.standbyTimeOptions));
		lstStandbytime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {

				// The flag is the zero-based index into standbyTimeOptions; for example, tapping
				// the third row sends 2.
				intent.setFlags(position);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
