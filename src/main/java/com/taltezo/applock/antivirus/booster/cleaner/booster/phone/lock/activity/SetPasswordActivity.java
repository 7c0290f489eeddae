/*
 * Runs a two-step lock setup wizard that first shows a PatternFragment and then, once a LockMethod
 * is reported back, a SecurityEmailFragment on the back stack. Results from both steps arrive
 * through onResult, and the lockMethod and emailFragment fields carry them between the two calls.
 * When the email step reports back, saveLockSettings writes the password, keypad type, e-mail and
 * relock timeout to the default preferences and sends a local "theme" broadcast. So the lock step
 * must finish before the email step, or the save fails. The Up button and any key press write a
 * SharedPrefs flag, log a click and start StartupServiceReceiver through startService.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.util.SharedPrefs;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.activity.ScanResultActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.receiver.StartupServiceReceiver;
import com.taltezo.applock.antivirus.booster.cleaner.booster.base.UnLockActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.listener.PasswordResultListener;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.method.KeypadInput;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.method.LockMethod;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.util.PasswordStore;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.fragment.PatternFragment;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.fragment.SecurityEmailFragment;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.EventTracker;

/**
 * This activity manages the life cycle of the patter setting fragment
 *
 */
public class SetPasswordActivity extends UnLockActivity implements
        PasswordResultListener {
    private Toolbar toolbar;

    /**
     * Set by the first onResult branch. saveLockSettings returns false while it is still null.
     */
    private LockMethod lockMethod;
    /**
     * Set by the second onResult branch just before saving. When it is null, no e-mail is written.
     */
    private SecurityEmailFragment emailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        // Writes 111 under "MDFIVEACTIVITY" on every creation; onResult writes the same value
        // again after a save.
        SharedPrefs.putInt("MDFIVEACTIVITY", this, 111);
        setupToolbar();
        showPatternStep();
    }

    private void setupToolbar() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar.setTitle(R.string.applock_lock_screen);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    private void showPatternStep() {
        final PatternFragment patternFragment = new PatternFragment();
        patternFragment.setWizardTitle(R.string.applock_wizard_step_1);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The first step is not added to the back stack, so it stays the root that Back returns to
        // from the e-mail step.
        fragmentManager.beginTransaction()
                .replace(R.id.container_set_password, patternFragment)
                .commitAllowingStateLoss();

        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow records 112 under "SPAONKEYDOWN", logs a click, starts
        // StartupServiceReceiver and finishes without saving. Any other item returns false.
        if (item.getItemId() == android.R.id.home) {

            SharedPrefs.putInt("SPAONKEYDOWN", this, 112);
            EventTracker.getInstance(this).logClick("锁屏界面", "应用滑动锁屏");
            Intent i = new Intent(SetPasswordActivity.this, StartupServiceReceiver.class);
            startService(i);
            finish();
            return true;

        }
        return false;
    }


    @Override
    public void onResult(KeypadInput result) {
        // The LockMethod check runs first, so a result that matches both types is treated as the
        // lock step.
        if (result instanceof LockMethod) {
            lockMethod = (LockMethod) result;
            final SecurityEmailFragment securityEmailFragment = new SecurityEmailFragment();
            securityEmailFragment.setStepTitle(R.string.applock_wizard_step_2);
            // addToBackStack lets Back return from the e-mail step to the pattern step. lockMethod
            // keeps the value that was already chosen.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_set_password, securityEmailFragment)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
            // The toolbar title follows the step, and the toolbar is set as the action bar again
            // after the change.
            toolbar.setTitle(securityEmailFragment.getStepTitle());
            setSupportActionBar(toolbar);
        } else if (result instanceof SecurityEmailFragment) {
            emailFragment = (SecurityEmailFragment) result;
            // saveLockSettings returns false only when lockMethod is null, so the failure branch
            // runs only if the e-mail step reports back before any lock result.
            boolean saveOk = saveLockSettings();
            if (saveOk) {
                startService(new Intent(this, StartupServiceReceiver.class));
                // A missing "from" extra fails the equals check just as any other value does. Only
                // "applock" keeps this activity open after a successful save.
                if (!"applock".equals(getIntent().getStringExtra("from"))) {
                    // 锁屏成功之后, 返回扫描界面
                    SharedPrefs.putInt("MDFIVEACTIVITY", this, 111);
                    SharedPrefs.putInt("lockscreenactivity", this, 111);
                    EventTracker.getInstance(this).logClick("锁屏界面", "应用密码锁屏");
                    Intent intent = new Intent(this, ScanResultActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                // On failure the activity stays on the e-mail step. It writes the same flags as
                // the Up path and shows an error toast.
                SharedPrefs.putInt("MDFIVEACTIVITY", this, 111);
                SharedPrefs.putInt("SPAONKEYDOWN", this, 112);
                EventTracker.getInstance(this).logClick("锁屏界面", "应用滑动锁屏");
                Intent i = new Intent(SetPasswordActivity.this, StartupServiceReceiver.class);
                startService(i);
                Toast.makeText(SetPasswordActivity.this, R.string.applock_errror_save_password, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Saves the chosen lock, the security e-mail and the relock timeout
    private boolean saveLockSettings() {
        // One editor collects every key, and nothing is written until the commit below.
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(this).edit();
        if (lockMethod != null) {
            String password = lockMethod.getPassword();
            // A PatternFragment stores a gesture password with type 102. Any other LockMethod
            // stores a number password with type 101.
            if (lockMethod instanceof PatternFragment) {
                PasswordStore.getInstance(this).setGesturePassword(password);
                editor.putInt("default_keypad_type_cx", 102);
            } else {
                PasswordStore.getInstance(this).setNumberPassword(password);
                editor.putInt("default_keypad_type_cx", 101);
            }
        } else {
            return false;
        }

        // The e-mail is optional. A null fragment or a null e-mail leaves any earlier
        // "security_email" value unchanged.
        if (emailFragment != null) {
            String email = emailFragment.getEmail();
            if (email != null) {
                editor.putString("security_email", email);
            }
        }

        // Every save resets "relock_timeout" to the string "1".
        editor.putString("relock_timeout", "1");

        // commit writes synchronously, so the values are in place before the broadcast goes out.
        // Its boolean result is not checked.
        editor.commit();


        Intent intent = new Intent();
        // The broadcast goes only to receivers registered through LocalBroadcastManager in this
        // process.
        intent.setAction("theme");
        LocalBroadcastManager.getInstance(SetPasswordActivity.this).sendBroadcast(intent);
        return true;
    }

    //任意按键按下时调用的代码
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, Back included, records 112, logs a click and starts the service. It then
        // falls through to super, so Back still pops the e-mail step or finishes.
        SharedPrefs.putInt("SPAONKEYDOWN", this, 112);
        EventTracker.getInstance(this).logClick("锁屏界面", "应用滑动锁屏");
        Intent i = new Intent(SetPasswordActivity.this, StartupServiceReceiver.class);
        startService(i);
        return super.onKeyDown(keyCode, event);
    }
}
