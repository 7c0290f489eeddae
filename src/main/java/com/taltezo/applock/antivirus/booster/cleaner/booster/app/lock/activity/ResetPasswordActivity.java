/*
 * Lets the user replace a forgotten app lock PIN. The keypad stays hidden until the typed answer
 * matches the stored security answer or security e-mail. The next keypad entry becomes the new PIN
 * without confirmation and switches the default keypad type to 0. Any lock overlay that is showing
 * is then removed.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.helper.AppLockSettings;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.helper.LockSessionManager;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.listener.PasswordCheckListener;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.view.PasswordKeypadView;

/**
 * Forgotten app lock password: after the stored security answer or security e-mail is entered
 * (case and surrounding spaces ignored), a new PIN is set and the numeric keypad becomes the
 * default.
 */
public class ResetPasswordActivity extends AppCompatActivity implements PasswordCheckListener {

    private TextView promptView;
    private EditText answerView;
    private PasswordKeypadView keypadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        promptView = (TextView) findViewById(R.id.tv_reset_prompt);
        answerView = (EditText) findViewById(R.id.et_reset_answer);
        keypadView = new PasswordKeypadView(this);
        keypadView.setOnValidatePasswordListener(this);
        // Hidden so no PIN can be entered before the answer check passes.
        keypadView.setVisibility(View.GONE);
        ((FrameLayout) findViewById(R.id.fl_reset_keypad)).addView(keypadView);
        findViewById(R.id.bt_reset_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success, the answer panel is swapped for the keypad; on failure, only the
                // prompt changes and the user can try again.
                if (matches(answerView.getText().toString())) {
                    findViewById(R.id.ll_reset_answer).setVisibility(View.GONE);
                    keypadView.setVisibility(View.VISIBLE);
                    promptView.setText(R.string.applock_first_pin);
                } else {
                    promptView.setText(R.string.applock_reset_wrong_answer);
                }
            }
        });
    }

    private boolean matches(String input) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String answer = input.trim();
        // A missing stored value defaults to "", which an empty answer would otherwise equal, so
        // blank input is refused first.
        if (answer.isEmpty()) {
            return false;
        }
        // Either stored value is enough; the answer is compared against both.
        return answer.equalsIgnoreCase(prefs.getString("security_answer", "").trim())
                || answer.equalsIgnoreCase(prefs.getString("security_email", "").trim());
    }

    @Override
    public void checkPassword(String password) {
        keypadView.onPasswordAccepted();
        // The new PIN is stored from a single entry, without a second confirmation.
        AppLockSettings.getInstance(this).setNumberPassword(password);
        // Type 0 is stored so that the keypad, not the pattern, is offered next.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("default_keypad_type", 0).commit();
        // the hidden lock view still holds the keypad it built before; the next one reads the new type
        LockSessionManager.removeLockView(this);
        finish();
    }
}
