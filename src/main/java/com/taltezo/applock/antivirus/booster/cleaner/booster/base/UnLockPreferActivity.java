/*
 * PreferenceActivity subclass whose onCreate only calls the superclass and adds no behavior.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.base;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class UnLockPreferActivity extends PreferenceActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
