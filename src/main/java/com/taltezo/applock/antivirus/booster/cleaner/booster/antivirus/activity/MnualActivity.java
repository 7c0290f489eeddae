/*
 * Manual scan of one file, driven by messages posted to scanHandler. onCreate shows the file name
 * and the scanning text, then hands the file to uploadFileForScan together with the handler and
 * the progress bar. The file is null when the "path" extra is missing. A 600 reply that carries an
 * MD5 fills the bar and asks for the report through checkStringVirus on the same handler. The 900
 * reply to that request picks the final text. onDestroy passes the handler to cancelFileScan.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.AntiVirusManager;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.entity.PostFileResponse;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.entity.VirusResponse;
import com.taltezo.applock.antivirus.booster.cleaner.booster.base.UnLockActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.view.NumberProgressBar;

import java.io.File;

/**
 * Manual scan of the file in the "path" extra: uploads it while the bar shows progress, then asks
 * the report of the MD5 the upload answers and shows the verdict.
 */
public class MnualActivity extends UnLockActivity {
    private NumberProgressBar mProgressBar;
    private TextView mTvResult;

    /**
     * 410 no file, 400 upload failed, 600 uploaded, 900 report, 700/710 report failed.
     */
    private Handler scanHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes not listed here leave the text unchanged.
            switch (msg.what) {
                case 410:
                    mTvResult.setText(R.string.file_not_found);
                    break;
                case 600:
                    PostFileResponse uploaded = (PostFileResponse) msg.obj;
                    // An upload reply without an MD5 leaves nothing to ask a report for, so it
                    // ends as a failure.
                    if (uploaded == null || uploaded.getMd5() == null) {
                        mTvResult.setText(R.string.scan_it_fail);
                    } else {
                        // The bar is set to 100 here, at the end of the upload and before the
                        // report request. The same bar is then passed on to checkStringVirus.
                        mProgressBar.setProgress(100);
                        AntiVirusManager.checkStringVirus(MnualActivity.this, scanHandler, uploaded.getMd5(), mProgressBar);
                    }
                    break;
                case 900:
                    VirusResponse response = (VirusResponse) msg.obj;
                    if (response == null) {
                        mTvResult.setText(R.string.scan_it_fail);
                    } else if (response.getPositives() > 0) {
                        mTvResult.setText(getString(R.string.scan_positives, response.getPositives()));
                    } else if (response.getResponse_code() == 1) {
                        mTvResult.setText(R.string.file_scan_safe);
                    } else {
                        mTvResult.setText(R.string.file_scan_no_report);
                    }
                    break;
                case 400:
                case 700:
                case 710:
                    mTvResult.setText(R.string.scan_it_fail);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mnual);
        mProgressBar = (NumberProgressBar) findViewById(R.id.number_progress);
        mTvResult = (TextView) findViewById(R.id.tv_result);
        String path = getIntent().getStringExtra("path");
        // A missing extra gives a null file. The name label stays blank, and the null file still
        // goes to uploadFileForScan.
        File file = path == null ? null : new File(path);
        ((TextView) findViewById(R.id.tv_file_name)).setText(file == null ? "" : file.getName());
        mTvResult.setText(R.string.file_scanning);
        AntiVirusManager.uploadFileForScan(scanHandler, file, mProgressBar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The same handler given to the upload identifies which scan work is cancelled.
        AntiVirusManager.cancelFileScan(scanHandler);
    }
}
