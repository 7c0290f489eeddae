package com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.view2;

import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.listener.PasswordCheckListener;

/**
 * What a keypad does after its entry was accepted or rejected. Password checks go to the listener
 * that was set.
 */
public interface LockControl {

    void onPasswordRejected();
    void onPasswordAccepted();
    void setOnValidatePasswordListener(PasswordCheckListener listener);
}
