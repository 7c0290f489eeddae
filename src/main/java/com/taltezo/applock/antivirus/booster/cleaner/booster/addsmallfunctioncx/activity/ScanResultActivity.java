/*
 * Shows the result screen after a scan ends. The "clean_scan" extra drives it: the value 21 swaps
 * in the clean-specific title and texts, and it makes Up and Back open MainActivity before
 * closing. The toolbar menu leads to a full scan, or to a system file picker whose chosen file is
 * turned into a path and handed to MnualActivity. A native ad is preloaded in onCreate, and a
 * banner is shown in mAdLayout on every resume.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bestgo.adsplugin.ads.AdController;
import com.taltezo.applock.antivirus.booster.cleaner.booster.MainActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.util.AdDisplayHelper;
import com.taltezo.applock.antivirus.booster.cleaner.booster.activity.NewFullScanActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.activity.MnualActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.parse.UriPathHelper;
import com.taltezo.applock.antivirus.booster.cleaner.booster.base.UnLockActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.common.AntiVirusApplication;

import java.io.File;

public class ScanResultActivity extends UnLockActivity  {

    @Bind(R.id.adView)
    FrameLayout mAdLayout;

    @Bind(R.id.contentLayout)
    View mContent;

    @Bind(R.id.bt_full_scan)
    Button mFullScan;

    @Bind(R.id.scan_finish_layout)
    View mScanFinishLayout;

    @Bind(R.id.tv_scan_big)
    TextView mTv_scan_big;

    @Bind(R.id.tv_scan_small)
    TextView mTv_scan_small;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        // Must follow setContentView so the views exist; the @Bind fields stay null until this
        // call.
        ButterKnife.bind(this);
        AdController.getInstance(AntiVirusApplication.instance).loadNativeAd(0);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Defaults to 1 when the extra is absent. Only 21 changes the texts, and any other value
        // keeps the layout's texts under the app name.
        int keyInt= getIntent().getIntExtra("clean_scan",1);
        if(keyInt==21){
            toolbar.setTitle(R.string.scan_clean);
            mTv_scan_big.setText(R.string.scan_secure_cl);
            mTv_scan_small.setText(R.string.scan_secure_desc_cl);
        }else{
            toolbar.setTitle(R.string.app_name);
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar= getSupportActionBar();
        // getSupportActionBar can return null, so the Up arrow is enabled only when a bar exists.
        if(actionBar!=null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        AdController.getInstance(getApplicationContext()).u();
        mFullScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ScanResultActivity.this, NewFullScanActivity.class);
                startActivity(intent);
                // Finishing removes this result screen, so Back from the full scan does not return
                // here.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the banner is requested again each time the screen comes back
        // to the foreground.
        AdDisplayHelper.showBannerAdWithTag(mAdLayout,"扫描结束",0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater=getMenuInflater();
        inflater.inflate(R.menu.scan_result_activity_menu,menu);

        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
       switch (item.getItemId()){
           case android.R.id.home:
               // With clean_scan equal to 21, MainActivity is opened before closing. The finish
               // call that follows runs in either case.
               int keyInt=getIntent().getIntExtra("clean_scan",1);
               if(keyInt==21){
                   Intent intent = new Intent(this,MainActivity.class);
                   startActivity(intent);
                   finish();
               }
               finish();
               break;
           case R.id.full_scan:
               Intent intent=new Intent(this,NewFullScanActivity.class);
               startActivity(intent);
               finish();
               break;
           case R.id.manual_scan:
               // Request code 1000 must match PICK_FILE_REQUEST in onActivityResult, or the picked
               // file is ignored.
               startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), 1000);
               break;
       }
        return false;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        final int PICK_FILE_REQUEST = 1000;
        // A cancelled pick, another request code or a null result intent all fall through without
        // doing anything.
        if (requestCode == PICK_FILE_REQUEST && resultCode == RESULT_OK && intent != null) {
            Uri uri = intent.getData();
            String path = null;
            // On API 19 and above, the content URI is resolved through UriPathHelper. Older
            // versions take the URI path as-is, which for a content URI is not a file path, and
            // the exists check below then drops it.
            if (Build.VERSION.SDK_INT >= 19) {
                path = UriPathHelper.getPath(this, uri);
            } else {
                path = uri.getPath();
            }
            if (path != null) {
                File file = new File(path);
                // Only a path that exists on disk is scanned; anything else is dropped silently.
                if (file != null
                        && file.exists()) {
                    openManualScan(path);
                }
            }
        }
    }

    private void openManualScan(String path) {
        Intent intent = new Intent(this,
                MnualActivity.class);
        // The chosen path is passed under the key "path".
        intent.putExtra("path", path);
        startActivity(intent);

    }

    /**
     * Back finishes the screen, opening MainActivity first when clean_scan is 21. Other keys keep
     * their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        int keyInt=getIntent().getIntExtra("clean_scan",1);
        if(keyInt==21){
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
            finish();
        }
        finish();
        // The back event still reaches the superclass after finish has been requested.
        return super.onKeyDown(keyCode, event);
    }
}
