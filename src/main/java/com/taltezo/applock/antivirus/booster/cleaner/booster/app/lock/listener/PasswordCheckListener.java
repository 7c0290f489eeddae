/*
 * Callback that keypads use to hand over each finished entry.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.listener;

/**
 * Keypads hand each finished entry to this listener.
 */
public interface PasswordCheckListener {
    void checkPassword(String password);
}
