/*
 * Hosts SettingFragment as the whole content through the framework fragment manager. It is added
 * only on first creation, because a recreated activity gets the fragment back by itself.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.fragment.SettingFragment;

/**
 * Settings screen of the vault, among them "show_gallery_dialog" (offer to hide a new photo).
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingFragment()).commit();
        }
    }
}
