/*
 * Hosts TabFragment directly in the window's content view, with no layout of its own.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.call.blacker.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.taltezo.applock.antivirus.booster.cleaner.booster.call.blacker.fragment.TabFragment;

/**
 * Shows the call blocker's block list and block log tabs.
 */
public class CallBlockerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself; replacing it again
        // would build a second TabFragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new TabFragment()).commit();
        }
    }
}
