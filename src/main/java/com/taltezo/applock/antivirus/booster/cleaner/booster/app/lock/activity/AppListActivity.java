/*
 * Runs the first-time app lock setup as a three-stage flow driven by one callback. The keypad and
 * then the pattern view both report finished entries to checkPassword, which sends them to the PIN
 * or the pattern logic depending on whether the pattern view exists yet. Each stage needs the same
 * entry twice in a row; a mismatch clears the first entry and restarts that stage. Save stores the
 * e-mail, the PIN and the pattern, tells listeners to refresh, and starts the lock services.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.listener.PasswordCheckListener;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.view.LockPatternView;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.view.PasswordKeypadView;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.helper.AppLockSettings;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.ServiceStarter;

/**
 * First start of the app lock: the PIN is entered twice, then a pattern of at least 4 points is
 * drawn twice, then an optional security e-mail that lets a forgotten password be reset. Saving
 * starts the lock service and refreshes the app list.
 */
public class AppListActivity extends AppCompatActivity implements PasswordCheckListener {

    private PasswordKeypadView keypadView;
    private TextView promptView;
    /**
     * First PIN entry; null means the next keypad entry is a first entry rather than a
     * confirmation.
     */
    private String firstPin;
    private LockPatternView patternView;
    /**
     * First pattern entry, with the same null meaning as firstPin.
     */
    private String firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);
        promptView = (TextView) findViewById(R.id.tv_app_list_prompt);
        keypadView = new PasswordKeypadView(this);
        keypadView.setOnValidatePasswordListener(this);
        ((FrameLayout) findViewById(R.id.fl_app_list_keypad)).addView(keypadView);
        findViewById(R.id.bt_app_list_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(((EditText) findViewById(R.id.et_security_email)).getText().toString().trim());
            }
        });
    }

    @Override
    public void checkPassword(String password) {
        // The pattern view is created only after the PIN is confirmed, so its existence marks the
        // pattern stage.
        if (patternView != null) {
            checkPattern(password);
            return;
        }
        keypadView.onPasswordAccepted();
        // For example, entering 1234 stores it here; entering 1234 again moves on to the pattern
        // stage, while 5678 clears it and asks for the PIN from the start.
        if (firstPin == null) {
            firstPin = password;
            promptView.setText(R.string.applock_confirm_pin);
        } else if (firstPin.equals(password)) {
            keypadView.setVisibility(View.GONE);
            promptView.setText(R.string.applock_first_pattern);
            patternView = new LockPatternView(this);
            patternView.setNormalColorResourceId(R.color.normal_color);
            patternView.setHightlightColorResourceId(R.color.normal_color);
            patternView.setOnValidatePasswordListener(this);
            ((FrameLayout) findViewById(R.id.fl_app_list_keypad)).addView(patternView);
        } else {
            // Clearing the first PIN means the next entry is taken as a new first PIN, not as a
            // second try at confirming.
            firstPin = null;
            keypadView.onPasswordRejected();
            promptView.setText(R.string.applock_error_wrong_pin);
        }
    }

    private void checkPattern(String pattern) {
        // Short entries are rejected before the comparison, so they never become the first pattern
        // or its confirmation.
        if (pattern.length() < 4) {
            patternView.onPasswordRejected();
            promptView.setText(R.string.applock_error_at_least_4);
        } else if (firstPattern == null) {
            firstPattern = pattern;
            patternView.onPasswordAccepted();
            promptView.setText(R.string.applock_confirm_pattern);
        } else if (firstPattern.equals(pattern)) {
            // After the pattern is confirmed, the e-mail panel is shown; both passwords are still
            // held only in the fields until save runs.
            patternView.setVisibility(View.GONE);
            promptView.setText(R.string.applock_security_email);
            findViewById(R.id.ll_app_list_email).setVisibility(View.VISIBLE);
        } else {
            // A mismatch restarts the pattern stage the same way a PIN mismatch restarts the PIN
            // stage.
            firstPattern = null;
            patternView.onPasswordRejected();
            promptView.setText(R.string.applock_try_again);
        }
    }

    private void save(String email) {
        // A blank e-mail is written as null, which SharedPreferences treats as removing the key.
        // ResetPasswordActivity reads this same key as an accepted reset answer.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("security_email", TextUtils.isEmpty(email) ? null : email).commit();
        // Whatever the fields hold when Done is tapped is stored; a stage that was not finished
        // leaves its field null.
        AppLockSettings.getInstance(this).setNumberPassword(firstPin);
        AppLockSettings.getInstance(this).setPatternPassword(firstPattern);
        // The action is "AppListActivity.need_refresh", built from the class's simple name.
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent(AppListActivity.class.getSimpleName() + ".need_refresh"));
        // The passwords are committed first, so the started services find them stored.
        ServiceStarter.startLockServices(this);
        finish();
    }
}
