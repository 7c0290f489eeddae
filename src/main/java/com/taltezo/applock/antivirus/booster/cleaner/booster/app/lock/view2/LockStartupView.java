/*
 * Lock base listener that can also show the startup fragment, handing it the callback for wizard
 * step events.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.view2;

import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.listener.LockBaseListener;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.fragment.startup.WizardStepCallback;

public interface LockStartupView extends LockBaseListener {
    void showStartupFragment(WizardStepCallback listener);
}
