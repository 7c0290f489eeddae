package com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.view2;

/**
 * Lock controls plus switches for enabling the lock and for tactile feedback.
 */
public interface LockView extends LockControl {
    void setLockEnabled(boolean enabled);
    void setTactileFeedbackEnabled(boolean enabled);
}
