package com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.method;

/**
 * Marker for any keypad Input methods
 */
public interface KeypadInput {

}
