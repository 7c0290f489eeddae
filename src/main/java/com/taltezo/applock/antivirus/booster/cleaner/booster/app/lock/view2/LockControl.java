package com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.view2;

import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.listener.PasswordCheckListener;

/**
 * Lock and unlock operations. Password checks go to the listener that was set.
 */
public interface LockControl {

    void unlock();
    void lock();
    void setOnValidatePasswordListener(PasswordCheckListener listener);
}
