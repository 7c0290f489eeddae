/*
 * Scans a newly installed app, named by the package URI in the launching intent, and shows the
 * outcome with buttons to continue, uninstall or ignore. onCreate reads the package's info and
 * icon and hashes its APK file on a background thread. It then passes the result holder and
 * scanHandler to AntiVirusManager.checkMd5Virus on the UI thread. scanHandler turns result codes
 * into visible text and buttons, and schedules the screen to close five seconds later. scanEntity
 * is shared by the worker thread, the handler and onClick, which forwards it to the result screen.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltezo.applock.antivirus.booster.cleaner.booster.MainActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.AntiVirusManager;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.activity.MD5ResultActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.FileMd5Utils;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.entity.MD5Entity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.base.UnLockActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.EventTracker;

import java.io.File;

public class InstallAppScanActivity extends UnLockActivity implements View.OnClickListener {

    @Bind(R.id.app_icon)
    ImageView mAppIcon;
    @Bind(R.id.app_name)
    TextView mAppName;
    @Bind(R.id.progress)
    ProgressBar mProgress;
    @Bind(R.id.ok_btn)
    Button mOkBtn;
    @Bind(R.id.btn_layout)
    LinearLayout mBtnLayout;
    @Bind(R.id.result_text)
    TextView mResultText;
    @Bind(R.id.rootContainer)
    RelativeLayout rootContainer;
    /**
     * The package taken from the intent data with the "package:" prefix removed, e.g.
     * "package:com.x.y" becomes "com.x.y". The uninstall button rebuilds the URI from it.
     */
    String packageName;
    ApplicationInfo appInfo;
    /**
     * Created by the scan thread. It holds the app info and the APK hash, and after the check the
     * response whose positive count decides the shown result.
     */
    MD5Entity scanEntity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.install_app_scan_layout);
        ButterKnife.bind(this);

        EventTracker.getInstance(this).logEvent("安装新应用检测页面", "进入");

        Animation animation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        rootContainer.startAnimation(animation);

        mOkBtn.setOnClickListener(this);
        // At first only the progress bar shows. The handler reveals the OK button or the button
        // row later.
        mProgress.setVisibility(View.VISIBLE);
        mOkBtn.setVisibility(View.GONE);
        mBtnLayout.setVisibility(View.GONE);
        mResultText.setVisibility(View.GONE);
        findViewById(R.id.ignore_btn).setOnClickListener(this);
        findViewById(R.id.uninstall_btn).setOnClickListener(this);
        if (getIntent() != null && getIntent().getData() != null) {
            packageName = getIntent().getDataString().replace("package:", "");
            if (packageName != null && packageName.length() > 0) {
                PackageManager pm = getPackageManager();
                mProgress.setVisibility(View.VISIBLE);
                try {
                    // A missing package throws NameNotFoundException, which is caught below and
                    // closes the screen instead of scanning.
                    appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                    mAppIcon.setImageDrawable(pm.getApplicationIcon(packageName));
                    mAppName.setText(pm.getApplicationLabel(appInfo));
                    // Hashing the whole APK runs off the main thread. Only the virus check call is
                    // posted back to the UI thread.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            scanEntity = new MD5Entity();
                            scanEntity.setApplicationInfo(appInfo);
                            String md5 = FileMd5Utils.fileMd5Large(new File(appInfo.sourceDir));
                            scanEntity.setMD5(md5);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AntiVirusManager.checkMd5Virus(InstallAppScanActivity.this, scanHandler, scanEntity);
                                }
                            });
                        }
                    }.start();

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Finishes this screen, then starts MainActivity and MD5ResultActivity in that order,
            // so the result screen, which carries scanEntity under "entity", ends up on top. The
            // OK button becomes visible only in the handler's 100 and 200 cases.
            case R.id.ok_btn:
                finish();
                EventTracker.getInstance(this).logEvent("安装新应用检测页面", "点击ok");
                startActivity(new Intent(this, MainActivity.class));
                Intent resultIntent = new Intent(this, MD5ResultActivity.class);
                resultIntent.putExtra("entity", scanEntity);
                startActivity(resultIntent);
                break;
            case R.id.uninstall_btn:
                EventTracker.getInstance(this).logEvent("安装新应用检测页面", "点击uninstall");
                // ACTION_DELETE with a package: URI asks the system to uninstall that package. The
                // screen closes right after handing off.
                Uri uri = Uri.parse("package:" + packageName);
                Intent intent = new Intent(Intent.ACTION_DELETE, uri);
                startActivity(intent);
                finish();
                break;
            case R.id.ignore_btn:
                finish();
                EventTracker.getInstance(this).logEvent("安装新应用检测页面", "点击ignore");
                break;
        }
    }


    /**
     * Created with the activity on the main thread, so it handles messages there. Every message,
     * even the close code 10000, first hides the progress bar and shows the result text.
     */
    private Handler scanHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mProgress.setVisibility(View.GONE);
            mResultText.setVisibility(View.VISIBLE);
            switch (msg.what) {
                // 扫描失败
                case 100:
                    mOkBtn.setVisibility(View.VISIBLE);
                    mResultText.setText(R.string.scan_it_fail);
                    // Closes the screen 5000 ms after a failure by sending code 10000 to this same
                    // handler.
                    scanHandler.sendEmptyMessageDelayed(10000, 5000);
                    break;
                // 扫描完成
                case 200:
                    if (scanEntity != null && scanEntity.getResponse() != null) {
                        // A positive count above zero, e.g. 3, shows the button row, while zero
                        // shows only the OK button. If the response is missing, neither appears,
                        // but the close is still scheduled.
                        if (scanEntity.getResponse().getPositives() > 0) {
                            mBtnLayout.setVisibility(View.VISIBLE);
                            mResultText.setText(R.string.app_scan_safe_security);
                        } else {
                            mOkBtn.setVisibility(View.VISIBLE);
                            mResultText.setText(R.string.app_scan_safe_message);
                        }
                    }
                    scanHandler.sendEmptyMessageDelayed(10000, 5000);
                    break;
                // 延时关闭页面
                case 10000:
                    // Skips finish when the user has already left through a button before the
                    // delay ran out.
                    if (!InstallAppScanActivity.this.isFinishing()) {
                        finish();
                    }
                    break;
            }
        }
    };
}
