/*
 * Screen that prompts the user to set a password lock. Its single button opens SetPasswordActivity
 * and closes the prompt. Leaving through the up arrow or any key press instead writes two
 * preference values, records a tracking action, starts the StartupServiceReceiver component as a
 * service and closes.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.util.SharedPrefs;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.receiver.StartupServiceReceiver;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.EventTracker;

/**
 * Fields are filled by ButterKnife.bind in onCreate, so they are null before that call.
 */
public class PromptPasswordlockActivity extends AppCompatActivity implements View.OnClickListener {


    @Bind(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.bt_bepair)
    Button mBtBepair;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prompt_passwordlock);
        ButterKnife.bind(this);
        // Must run after bind because it uses mToolbar.
        setupToolbar();
        setupButton();

    }

    private void setupToolbar()
    {
        mToolbar.setTitle(R.string.app_name);
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Shows the up arrow, whose press arrives in onOptionsItemSelected as
            // android.R.id.home.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    private void setupButton()
    {
        mBtBepair.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.bt_bepair:
                EventTracker.getInstance(this).trackEvent("\u63d0\u793a\u8bbe\u7f6e\u5bc6\u7801\u9501\u754c\u9762",
                        "\u70b9\u51fb", "\u8fdb\u5165\u8bbe\u7f6e\u5bc6\u7801\u9501\u754c\u9762");
                // The prompt finishes after launching the setup screen, so going back from there
                // does not return here.
                startActivity(new Intent(this,SetPasswordActivity.class));
                finish();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Same steps as onKeyDown: both handlers store these two values, track the action,
                // start the service and finish.
                SharedPrefs.putInt("SPAONKEYDOWN",this,112);
                SharedPrefs.putInt("MDFIVEACTIVITY",this,111);
                EventTracker.getInstance(this).trackAction("\u9501\u5c4f\u754c\u9762","\u5e94\u7528\u6ed1\u52a8\u9501\u5c4f");
                startService(new Intent(this, StartupServiceReceiver.class));
                finish();
                return true;
        }
        // Other items get false without reaching super.
        return false;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        SharedPrefs.putInt("SPAONKEYDOWN",this,112);
        SharedPrefs.putInt("MDFIVEACTIVITY",this,111);
        EventTracker.getInstance(this).trackAction("\u9501\u5c4f\u754c\u9762","\u5e94\u7528\u6ed1\u52a8\u9501\u5c4f");
        startService(new Intent(this, StartupServiceReceiver.class));
        finish();
        return super.onKeyDown(keyCode, event);
    }

}
