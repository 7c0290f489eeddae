package com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.fragment.startup;

/**
 * Receives the steps of the startup wizard.
 */
public interface WizardStepCallback {
}
