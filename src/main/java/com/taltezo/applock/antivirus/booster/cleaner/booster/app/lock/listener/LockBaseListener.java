package com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.listener;

/**
 * Base of the lock listeners.
 */
public interface LockBaseListener {
}
