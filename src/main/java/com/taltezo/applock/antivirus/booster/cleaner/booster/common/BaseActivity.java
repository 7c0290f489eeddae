package com.taltezo.applock.antivirus.booster.cleaner.booster.common;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens that set up their own toolbar and ads.
 */
public class BaseActivity extends AppCompatActivity {
}
