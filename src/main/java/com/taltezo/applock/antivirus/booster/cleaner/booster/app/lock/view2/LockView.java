package com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.view2;

/**
 * Lock controls plus switches for the random keypad and for tactile feedback.
 */
public interface LockView extends LockControl {
    void setRandomKeypadEnabled(boolean enabled);
    void setTactileFeedbackEnabled(boolean enabled);
}
