/*
 * Lock controls with switches for stealth mode and tactile feedback.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.view2;

public interface StealthLockView extends LockControl {
    void setInStealthMode(boolean isStealth);
    void setTactileFeedbackEnabled(boolean enabled);
}
