/*
 * Single callback through which a lock view reports a cancel.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.view2;

public interface LockCallback {
    void cancel();
}
