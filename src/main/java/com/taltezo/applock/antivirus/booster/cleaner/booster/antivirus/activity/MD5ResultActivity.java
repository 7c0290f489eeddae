/*
 * Detail page for one scanned app. onCreate reads the MD5Entity from the "entity" extra and
 * finishes at once if the entity or its ApplicationInfo is missing. It then shows the icon and
 * name and picks one of three texts: failure when there is no response, the count plus the
 * flagging engines when positives is above 0, and safe otherwise. The uninstall button opens the
 * system delete screen with request code 1. onActivityResult then checks whether the package is
 * still installed instead of reading the returned code, and sets RESULT_OK only when the package
 * is gone.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.entity.MD5Entity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.entity.Scans;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.entity.VirusResponse;
import com.taltezo.applock.antivirus.booster.cleaner.booster.base.UnLockActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.util.AppLauncher;

import java.util.Map;

/**
 * Shows the scan result of the "entity" extra: the app, its verdict and each engine that flags
 * it. Uninstall opens the system uninstaller; once the app is gone the page returns RESULT_OK.
 */
public class MD5ResultActivity extends UnLockActivity implements View.OnClickListener {
    /**
     * Assigned in onCreate. onClick and onActivityResult use it without a null check, which holds
     * because the page finishes before any listener is set when it is missing.
     */
    private MD5Entity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_md5_result);
        entity = getIntent().getParcelableExtra("entity");
        if (entity == null || entity.getApplicationInfo() == null) {
            finish();
            return;
        }
        ApplicationInfo info = entity.getApplicationInfo();
        ((ImageView) findViewById(R.id.iv_icon)).setImageDrawable(info.loadIcon(getPackageManager()));
        ((TextView) findViewById(R.id.tv_app_name)).setText(info.loadLabel(getPackageManager()));
        VirusResponse response = entity.getResponse();
        TextView result = (TextView) findViewById(R.id.tv_result);
        // No response means the lookup produced nothing, which is shown as a failed scan.
        if (response == null) {
            result.setText(R.string.scan_it_fail);
        } else if (response.getPositives() > 0) {
            result.setText(getString(R.string.scan_positives, response.getPositives()));
            StringBuilder detail = new StringBuilder();
            if (response.getScans() != null) {
                // Only engines whose verdict is detected are listed, one "engine: result" line
                // each. Two flagging engines give two lines, and trim drops the trailing newline.
                for (Map.Entry<String, Scans> scan : response.getScans().entrySet()) {
                    if (scan.getValue().isDetected()) {
                        detail.append(scan.getKey()).append(": ").append(scan.getValue().getResult()).append('\n');
                    }
                }
            }
            ((TextView) findViewById(R.id.tv_detail)).setText(detail.toString().trim());
        } else {
            result.setText(R.string.app_scan_safe_message);
        }
        findViewById(R.id.bt_uninstall).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + entity.getApplicationInfo().packageName));
        // EXTRA_RETURN_RESULT asks the system uninstaller to report back to this activity.
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whether the package is still installed decides the outcome. A cancelled uninstall leaves
        // the package present, so the page stays open with no result set.
        if (requestCode == 1 && !AppLauncher.isPackageInstalled(this, entity.getApplicationInfo().packageName)) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
