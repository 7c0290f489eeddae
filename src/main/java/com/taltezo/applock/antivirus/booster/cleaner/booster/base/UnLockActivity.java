/*
 * Base activity that, on creation, logs an event under the concrete subclass's simple name and
 * requests the theme list, then forwards each pause and resume to the ads controller.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.taltezo.applock.antivirus.booster.cleaner.booster.theme.ActivityInitializer;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.EventTracker;

public class UnLockActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The runtime class is used, so each subclass is logged under its own name rather than
        // this base class.
        EventTracker.logEvent(getClass().getSimpleName(),"页面开启");
        ActivityInitializer.downloadThemeList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so each selection is reported as handled, not only the home
        // button.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the ads onResume() call in onResume().
        com.bestgo.adsplugin.ads.AdController.getInstance(getApplicationContext()).onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.bestgo.adsplugin.ads.AdController.getInstance(getApplicationContext()).onResume();
    }
}
