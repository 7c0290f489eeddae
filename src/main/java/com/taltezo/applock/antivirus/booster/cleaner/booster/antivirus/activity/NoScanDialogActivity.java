/*
 * Shows a dialog-style screen with a message and two buttons. Close just finishes it. OK opens the
 * main screen with the MD5 scan screen stacked above it, logs the tap and then finishes. The views
 * are bound through ButterKnife, so binding has to follow setContentView before any field is used.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.activity;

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

public class NoScanDialogActivity extends UnLockActivity {
    @Bind(R.id.tv_ok)
    TextView mTvOk;
    @Bind(R.id.iv_close)
    ImageView mIvClose;
    @Bind(R.id.tv_message)
    TextView mTvMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_scan_layout);
        // This has to come before the listener setup below, because the three fields are null
        // until it runs.
        ButterKnife.bind(this);

        mTvMessage.setText(R.string.no_scan_message);

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NoScanDialogActivity.this, MainActivity.class);
                Intent antiVirus = new Intent(NoScanDialogActivity.this, MD5Activity.class);
                antiVirus.putExtra("from_dialog", true);
                // The order of the array sets the back stack: the scan screen opens on top, and
                // back returns to the main screen beneath it.
                startActivities(new Intent[]{intent, antiVirus});
                EventTracker.getInstance(getApplicationContext()).logEvent("长时间没杀毒弹窗", "点击", "OK");
                finish();
            }
        });

    }


}
