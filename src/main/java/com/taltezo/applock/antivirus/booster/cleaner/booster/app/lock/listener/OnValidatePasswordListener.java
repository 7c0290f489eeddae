package com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.listener;

/**
 * The lock screen's side of PasswordCheckListener.
 */
public interface OnValidatePasswordListener extends PasswordCheckListener {
}
