/*
 * Measures device memory, scans the running apps on a background thread, lists them with
 * checkboxes sorted by memory use, and kills the background processes of the checked apps when the
 * clean button is pressed. onCreate binds the views and sets up the toolbar and animations. It
 * then either jumps straight to ScanResultActivity, when a stored finish flag is set, or starts
 * the scan. The scan thread fills processList and hands control back to the UI thread, which
 * attaches the adapter and enables the button; the adapter and updateCleanButton both read
 * processList and its checked flags. Cleaning sets the flag, plays the exit animations, stores the
 * killed apps and their total size in static fields, and opens the result screen when the number
 * animation ends.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bestgo.adsplugin.ads.AdController;
import com.taltezo.applock.antivirus.booster.cleaner.booster.MainActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.activity.ScanResultActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.service.DisplayNoticeService;
import com.taltezo.applock.antivirus.booster.cleaner.booster.base.UnLockActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.RunningAppScanner;
import com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.model.MemoryAppInfo;
import com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.view.ProgressBarCircularIndeterminate;
import com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.view.RiseNumberTextView;
import com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.view.WaveAnimator;
import com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.view.WaveView;
import com.taltezo.applock.antivirus.booster.cleaner.booster.common.AntiVirusApplication;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.AppUtils;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.EventTracker;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.PrefsManager;
import com.taltezo.applock.antivirus.booster.cleaner.booster.util.AppLauncher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CleanMemoryActivity extends UnLockActivity implements View.OnClickListener {

	/**
	 * Treated as byte counts: both are passed to Formatter.formatFileSize for display.
	 */
	private long usedMemory;
	private long totalMemory;

	private ProcessAdapter adapter;
	private List<MemoryAppInfo> processList;

	/**
	 * Sum of getMemSize over the checked entries, rebuilt from zero on every updateCleanButton
	 * call.
	 */
	private long selectedMemory;
	private boolean processesKilled = false;

	/**
	 * Set in onStart and read in onClick, where it chooses between launching the app and opening
	 * its store page.
	 */
	private boolean flashInstalled = false;
	private long availMemory;
	/**
	 * Computed once in startScan and reused for the number animation, the wave level and
	 * cleanMemory.
	 */
	private int usedPercent;
	private static boolean useNewScanner;
	@Bind(R.id.toolbar)
	Toolbar mToolbar;
	@Bind(R.id.app_bar_layout)
	AppBarLayout mAppBarLayout;
	@Bind(R.id.wv)
	WaveView mWv;
	@Bind(R.id.tv_memory)
	RiseNumberTextView mTvMemory;
	@Bind(R.id.tv_memory_message)
	TextView mTvMemoryMessage;
	@Bind(R.id.ll_clean)
	LinearLayout mLlClean;
	@Bind(R.id.lv_process)
	ListView mLvProcess;
	@Bind(R.id.process_pb_loading)
	ProgressBarCircularIndeterminate mProcessPbLoading;
	@Bind(R.id.rl_process_loading)
	RelativeLayout mRlProcessLoading;
	@Bind(R.id.fl_item_content)
	FrameLayout mFlItemContent;
	@Bind(R.id.tv_clean_up)
	TextView mTvCleanUp;
	@Bind(R.id.rl_clean)
	RelativeLayout mRlClean;
	@Bind(R.id.tv_ad_success)
	TextView mTvAdSuccess;
	@Bind(R.id.ll_second_in_rocket)
	LinearLayout mLlSecondInRocket;
	@Bind(R.id.rl_ad_top)
	RelativeLayout mRlAdTop;
	@Bind(R.id.ad_view_1)
	FrameLayout mAdView1;
	@Bind(R.id.tv_flash_install)
	TextView mTvFlashInstall;
	@Bind(R.id.ll_flash_ad)
	LinearLayout mLlFlashAd;
	@Bind(R.id.ll_ad)
	LinearLayout mLlAd;
	@Bind(R.id.sv_ad)
	RelativeLayout mSvAd;


	// Lollipop and later use the process-based scanner
	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			useNewScanner = true;
		} else {
			useNewScanner = false;
		}
	}

	/**
	 * ButterKnife.bind must run after setContentView and before initViews, because initViews
	 * dereferences the bound fields. The ad and event calls below still run when
	 * checkCleanFinished has already called finish.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clean_memory);
		ButterKnife.bind(this);
		initViews();
		checkCleanFinished();

		AdController.getInstance(getApplicationContext()).u();

		// Logs a screen-view event each time the activity is created.
		EventTracker.getInstance(getApplicationContext()).logEvent("\u5c4f\u5e55\u6d4f\u89c8", "\u6e05\u7406\u5185\u5b58\u754c\u9762");

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdController.getInstance(getApplicationContext()).onResume();
	}

	@Override
	protected void onPause() {
		AdController.getInstance(getApplicationContext()).onPause();
		super.onPause();
	}

	/**
	 * The default of 1 applies when the extra is absent, so only an intent that carries the value
	 * 11 logs the event.
	 */
	public void trackNotificationClick() {

		Intent intent = getIntent();

		int type = intent.getIntExtra("long_dispaly_notication_cl", 1);

		if (type == 11) {
			EventTracker.getInstance(AntiVirusApplication.appContext).logEvent("\u5e38\u9a7b\u901a\u77e5\u680f", "\u70b9\u51fb\u6e05\u7406\u5185\u5b58");
		}
	}

	@Override
	protected void onStart() {
		// Runs on every start, so a screen restarted from the same intent logs the click again.
		trackNotificationClick();
		super.onStart();

		// Checked on each start, so returning from the store after an install switches the label
		// to Open; the label and the flag are always set together.
		if (AppLauncher.isPackageInstalled(this, "com.apptool.flashlight27")) {
			mTvFlashInstall.setText("Open");
			flashInstalled = true;
		} else {
			mTvFlashInstall.setText("Install");
			flashInstalled = false;
		}
	}

	/**
	 * Once cleanMemory has stored the flag, later opens skip the scan and go straight to the
	 * result screen with clean_scan set to 21.
	 */
	private void checkCleanFinished() {

		boolean finished = PrefsManager.getInstance(this).getBoolean("clean_memory_finish", false);

		if (finished) {
			Intent intent = new Intent(this, ScanResultActivity.class);
			intent.putExtra("clean_scan", 21);
			startActivity(intent);
			finish();
		} else {
			startScan();
		}
	}

	private void startScan() {

		availMemory = AppUtils.getAvailableMemory(this);
		totalMemory = AppUtils.getTotalMemory(this);
		// Example: total 4 GiB and available 1 GiB give used 3 GiB, and 3 GiB × 100 / 4 GiB = 75.
		// The long arithmetic keeps the ×100 step from overflowing, integer division truncates,
		// and totalMemory must be non-zero.
		usedMemory = totalMemory - availMemory;

		usedPercent = (int)(usedMemory * 100 / totalMemory);

		// The 3.5 s count-up runs while the scan thread is still working.
		animateNumber(mTvMemory, usedPercent, 3500L);

		mTvCleanUp.setEnabled(false);

		mTvMemoryMessage.setText(Formatter.formatFileSize(this, usedMemory) + "/" + Formatter.formatFileSize(this, totalMemory));

		// The scan runs off the UI thread; processList is written here and read by the UI only
		// after the runOnUiThread post below.
		new Thread() {
			@Override
			public void run() {

				// scan with the US locale, then restore the previous default
				Locale locale = Locale.getDefault();
				Locale.setDefault(Locale.US);

				if (useNewScanner) {
					processList = RunningAppScanner.listRunningAppsViaProcesses(CleanMemoryActivity.this);
				} else {
					processList = RunningAppScanner.listRunningApps(CleanMemoryActivity.this);
				}

				Locale.setDefault(locale);

				// largest memory users first
				Collections.sort(processList, new Comparator() {
					@Override
					public int compare(Object o1, Object o2) {
						return compareByMemSize((MemoryAppInfo)o1, (MemoryAppInfo)o2);
					}

					// Example: sizes 200 and 50 give -1, so 200 sorts first. Equal sizes give 0,
					// and Collections.sort is stable, so ties keep the scanner's order.
					public int compareByMemSize(MemoryAppInfo p1, MemoryAppInfo p2) {
						int res = 0;

						if (p1.getMemSize() - p2.getMemSize() > 0) {
							res = -1;
						} else if (p1.getMemSize() - p2.getMemSize() < 0) {
							res = 1;
						}

						return res;
					}
				});

				// The button total is computed before the adapter exists, and the list and button
				// are enabled only now that processList is filled.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						updateCleanButton();

						animateWave(usedPercent);

						mRlProcessLoading.setVisibility(View.GONE);
						mLvProcess.setEnabled(true);
						mTvCleanUp.setEnabled(true);

						adapter = new ProcessAdapter();
						mLvProcess.setAdapter(adapter);
						// With nothing to clean, showAd runs at once and the result screen opens
						// 500 ms later, finishing this activity.
						if (processList != null && processList.size() == 0) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									Intent intent = new Intent(CleanMemoryActivity.this, ScanResultActivity.class);
									intent.putExtra("clean_scan", 21);
									startActivity(intent);
									finish();
								}
							}, 500);
							showAd();
						}
					}
				});
			}
		}.start();

	}

	/**
	 * The readiness check of full ad slot 1 only chooses which event to log; showFullAd is called
	 * in both cases.
	 */
	private void showAd() {
		if (!AdController.getInstance(getApplicationContext()).isFullAdReady(1)) {
			EventTracker.getInstance(getApplicationContext())
					.logLabeledEvent("\u5e7f\u544a", "\u5e7f\u544a\u6ca1\u6709\u51c6\u5907\u597d", "\u6e05\u7406\u5185\u5b58");
		} else {
			EventTracker.getInstance(getApplicationContext()).logLabeledEvent("\u5e7f\u544a", "\u5e7f\u544a\u51c6\u5907\u597d", "\u6e05\u7406\u5185\u5b58");
		}
		AdController.getInstance(getApplicationContext()).showFullAd(1);
	}

	/**
	 * Continues from the animator's current level instead of from zero, so a second call animates
	 * smoothly. A percent of 75 becomes 0.75, and 0 drains the wave. waveAnimator is created in
	 * initViews, so calls must come after it.
	 */
	private void animateWave(float percent) {

		float levelFrom = waveAnimator.getProgress();

		waveAnimator.setFromProgress(levelFrom);
		waveAnimator.setToProgress(0.01f * percent);
		waveAnimator.setDuration(1500);
		waveAnimator.start();
	}

	private WaveAnimator waveAnimator;

	/**
	 * Example: checked entries of 50 MiB and 30 MiB sum to 83886080 bytes, shown as "(80M)".
	 * Integer division truncates, so a selection under 1 MiB shows 0M. A null or empty list shows
	 * the bare label.
	 */
	public void updateCleanButton() {

		selectedMemory = 0;

		if (processList != null && processList.size() > 0) {
			for (MemoryAppInfo p : processList) {
				if (p.isChecked())
					selectedMemory += p.getMemSize();
			}

			mTvCleanUp.setText(getResources().getString(R.string.clean_memory_release_button) + " (" + selectedMemory / (1024 * 1024) + "M)");
		} else {
			mTvCleanUp.setText(getResources().getString(R.string.clean_memory_release_button));
		}
	}

	public void animateNumber(RiseNumberTextView tv, int number, long time) {
		tv.setNumber(number);
		tv.setDuration(time);
		tv.start();
	}

	/**
	 * The enter layout animation is set before any adapter is attached, so the rows slide in when
	 * the scan result first fills the list. The clean button stays disabled until the scan
	 * finishes.
	 */
	private void initViews() {

		mToolbar.setTitle(R.string.clean_memory);
		setSupportActionBar(mToolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
		}

		mLlFlashAd.setOnClickListener(this);
		mTvFlashInstall.setOnClickListener(this);

		mTvCleanUp.setEnabled(false);

		mLvProcess.setLayoutAnimation(createEnterAnimation());
		mTvCleanUp.setOnClickListener(this);

		// Both colors are white at low alpha (ARGB hex), drawn as two faint wave layers.
		mWv.setWaveColors(Color.parseColor("#1affffff"), Color.parseColor("#0fffffff"));

		// Must exist before any animateWave call.
		waveAnimator = new WaveAnimator(mWv);

		mRlClean.setVisibility(View.VISIBLE);
		mSvAd.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			// Cleaning starts before the event is logged; the logged text carries the used and
			// total memory as formatted sizes.
			case R.id.tv_clean_up:
				onCleanUpClick();

				if (AntiVirusApplication.notificationEnabled) {
				}
				EventTracker.getInstance(getApplicationContext())
						.logEvent("\u70b9\u51fb\u6e05\u7406\u6309\u94ae", "\u5df2\u7ecf\u4f7f\u7528:" + Formatter.formatFileSize(this, usedMemory) +
								" \u603b\u7684\u5185\u5b58:" + Formatter.formatFileSize(this, totalMemory));
				break;
			case R.id.ll_flash_ad:
			case R.id.tv_flash_install:
				if (flashInstalled) {
					AppUtils.launchApp(CleanMemoryActivity.this, "com.apptool.flashlight27");
				} else {
					// The store page is opened only when openInMarket returns false.
					if (!AppUtils.openInMarket(this, "com.apptool.flashlight27", "AntiVirus")) {
						AppLauncher.openStorePage(CleanMemoryActivity.this, "com.apptool.flashlight27", "AntiVirus");
					}
				}

				break;
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home arrow is handled, by returning to MainActivity; every other item returns
		// false so it goes unhandled here.
		boolean ret = false;

		int id = item.getItemId();

		if (id == android.R.id.home) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
			ret = true;
		}

		return ret;
	}

	public void onCleanUpClick() {
		cleanMemory();
	}

	public void cleanMemory() {

		// The list and button are disabled first so no checkbox or second tap can change the
		// selection while cleaning runs.
		mLvProcess.setEnabled(false);
		mTvCleanUp.setEnabled(false);

		// Stored before anything else, so reopening the screen skips the scan even if the rest of
		// this method is interrupted.
		PrefsManager.getInstance(this).putBoolean("clean_memory_finish", true, 10);

		// The result screen opens from this animation's 1.5 s end callback, not from the list's
		// exit animation.
		animateNumberThenFinish(mTvMemory, ~usedPercent, 1500L);
		animateWave(0);

		// The exit animation is installed before the data set is invalidated, so the re-layout it
		// triggers plays the exit animation and its end callback calls showAd.
		mLvProcess.setLayoutAnimation(createExitAnimation());

		if (adapter != null)
			adapter.notifyDataSetInvalidated();

		killSelectedProcesses();

		startService(new Intent(this, DisplayNoticeService.class));
	}

	/**
	 * Static so another screen can read the last cleaning's total and killed list after this
	 * activity finishes; each cleaning overwrites both.
	 */
	public static long releasedMemory;

	public static List<MemoryAppInfo> killedProcesses;

	/**
	 * Each checked package is passed to killBackgroundProcesses and recorded. If processList is
	 * null, killedProcesses stays empty and releasedMemory keeps its previous value.
	 */
	public void killSelectedProcesses() {
		processesKilled = true;
		ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);

		killedProcesses = new ArrayList<>();

		if (processList != null) {
			for (MemoryAppInfo p : processList) {
				{
					if (p.isChecked()) {
						am.killBackgroundProcesses(p.getPackName());
						killedProcesses.add(p);
					}
				}
			}
			releasedMemory = 0;
			for (MemoryAppInfo appInfo : killedProcesses) {
				releasedMemory += appInfo.getMemSize();
			}
		}

	}

	/**
	 * Unlike animateNumber, this registers an end listener that opens the result screen with
	 * clean_scan set to 21 and finishes this activity.
	 */
	public void animateNumberThenFinish(RiseNumberTextView tv, int number, long time) {
		tv.setNumber(number);
		tv.setDuration(time);
		tv.start();

		tv.setOnEnd(new RiseNumberTextView.OnEndListener() {
			@Override
			public void onEnd() {
				Intent intent = new Intent(CleanMemoryActivity.this, ScanResultActivity.class);
				intent.putExtra("clean_scan", 21);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		CheckBox checkBox;
		ImageView iconView;
		TextView nameView;
		TextView sizeView;
	}

	/**
	 * Reads processList directly, so it must be created only after the scan assigns the list;
	 * every item id is 0.
	 */
	private class ProcessAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return processList.size();
		}

		@Override
		public Object getItem(int i) {
			return processList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		/**
		 * Recycled rows keep the previous row's checkbox state and listener, so both are set again
		 * from the current info on every call.
		 */
		@Override
		public View getView(int i, View convertView, ViewGroup parent) {
			final MemoryAppInfo info = processList.get(i);

			View view = convertView;
			final ViewHolder holder;

			if (view != null) {
				holder = (ViewHolder)view.getTag();
			} else {
				view = View.inflate(getApplicationContext(), R.layout.item_process_freeable, null);

				holder = new ViewHolder();

				holder.iconView = (ImageView)view.findViewById(R.id.iv_process_icon);
				holder.nameView = (TextView)view.findViewById(R.id.tv_item_process_name);
				holder.sizeView = (TextView)view.findViewById(R.id.tv_item_process_size);
				holder.checkBox = (CheckBox)view.findViewById(R.id.cb_process);

				view.setTag(holder);
			}

			holder.iconView.setImageDrawable(info.getAppIcon());

			String name = info.getAppName();
			// Names longer than 16 characters are cut to their first 16; a 20-character name shows
			// only its first 16 characters.
			if (name.length() > 16) {
				name = info.getAppName().substring(0, 16);
			}
			holder.nameView.setText(name);
			holder.sizeView.setText("" + Formatter.formatFileSize(getApplicationContext(), info.getMemSize()));

			if (info.isChecked()) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}

			holder.checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The checkbox and the model flag change together, and the button total is
					// recomputed from the whole list after each toggle.
					if (info.isChecked()) {
						holder.checkBox.setChecked(false);
						info.setChecked(false);
						updateCleanButton();
					} else {
						holder.checkBox.setChecked(true);
						info.setChecked(true);
						updateCleanButton();
					}
				}
			});

			return view;
		}
	}

	/**
	 * Rows fade in over 300 ms while sliding in from one row width to the right over 500 ms; a
	 * delay of 0.5 × 500 ms puts 250 ms between rows.
	 */
	private LayoutAnimationController createEnterAnimation() {
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(300);
		set.addAnimation(animation);

		animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
		);

		animation.setDuration(500);
		set.addAnimation(animation);

		return new LayoutAnimationController(set, 0.5f);
	}

	/**
	 * Rows fade out over 700 ms while sliding seven widths to the left over 2000 ms.
	 * ORDER_REVERSE makes the last row move first, and a delay of 0.17 × 2000 ms puts 340 ms
	 * between rows. showAd is tied to this set's end callback.
	 */
	private LayoutAnimationController createExitAnimation() {
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(700);
		set.addAnimation(animation);

		animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -7f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
		);

		animation.setDuration(2000);
		set.addAnimation(animation);

		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				showAd();
			}
		});

		LayoutAnimationController controller = new LayoutAnimationController(set, 0.17f);
		controller.setOrder(LayoutAnimationController.ORDER_REVERSE);

		return controller;
	}

	/**
	 * Back opens MainActivity and closes this screen before the default handling runs. Other keys
	 * keep their default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		startActivity(new Intent(this, MainActivity.class));
		finish();
		return super.onKeyDown(keyCode, event);
	}

}
