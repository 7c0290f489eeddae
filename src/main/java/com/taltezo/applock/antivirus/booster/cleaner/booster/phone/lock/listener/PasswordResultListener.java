/*
 * Callback interface that passes a KeypadInput to a single onResult handler.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.listener;

import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.method.KeypadInput;

public interface PasswordResultListener {
    public void onResult(KeypadInput keypadInput);
}
