/*
 * Dialog-styled screen that shows how much memory is in use and offers to open the cleaner. It
 * reads a percentage from the launching intent. The close button just finishes the screen. OK
 * opens the main screen with the cleaner on top, logs the click and then finishes.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltezo.applock.antivirus.booster.cleaner.booster.MainActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.base.UnLockActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.EventTracker;

public class CleanMemoryDialogActivity extends UnLockActivity {

	@Bind(R.id.tv_ok)
	TextView mTvOk;
	@Bind(R.id.iv_close)
	ImageView mIvClose;
	@Bind(R.id.tv_message)
	TextView mTvMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_clean_memory);
		ButterKnife.bind(this);


		// The percentage arrives as the "memory_value" int extra and defaults to 0; for example,
		// 73 becomes "73%" and is inserted into the clean_memory_message format string.
		int memoryUsed = getIntent().getIntExtra("memory_value", 0);
		String memoryText = memoryUsed + "%";
		String message = String.format(getString(R.string.clean_memory_message), memoryText);
		mTvMessage.setText(message);

		// Touches outside the dialog do not dismiss it, so the only exits are the two buttons or
		// back.
		setFinishOnTouchOutside(false);

		mIvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mainIntent = new Intent(CleanMemoryDialogActivity.this, MainActivity.class);
				Intent cleanMemoryIntent = new Intent(CleanMemoryDialogActivity.this, CleanMemoryActivity.class);
				cleanMemoryIntent.putExtra("from_dialog", true);
				// Starting both intents together stacks MainActivity under CleanMemoryActivity, so
				// leaving the cleaner lands on the main screen; "from_dialog" tells the cleaner
				// how it was opened.
				startActivities(new Intent[]{mainIntent, cleanMemoryIntent});

				EventTracker.getInstance(CleanMemoryDialogActivity.this.getApplicationContext()).logEvent("解锁屏幕清理内存弹框", "点击", "OK");
				finish();
			}
		});
	}
}
