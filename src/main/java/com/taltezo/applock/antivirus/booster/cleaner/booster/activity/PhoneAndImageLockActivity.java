/*
 * Shows two tabs, titled app lock and private image, in a ViewPager whose pages come from
 * PrivatePagerAdapter, with a TabLayout tracking the pager. onCreate binds the views, sets up the
 * toolbar with an empty title and styles the action bar before building the pager. Each page
 * selection is logged, and the toolbar home button closes the screen. Back may show a full-screen
 * ad once before finishing, depending on a stored flag.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.util.AdDisplayHelper;
import com.taltezo.applock.antivirus.booster.cleaner.booster.adapter.PrivatePagerAdapter;
import com.taltezo.applock.antivirus.booster.cleaner.booster.base.LockActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.ActionBarStyler;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.ConfigPrefs;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.EventTracker;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.ToolbarHelper;

import java.util.ArrayList;

public class PhoneAndImageLockActivity extends LockActivity {

    @Bind(R.id.toobar)
    Toolbar toobar;
    @Bind(R.id.tl_apail_title)
    TabLayout tlApailTitle;
    @Bind(R.id.vp_apail)
    ViewPager vpApail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_and_image_lock);
        ButterKnife.bind(this);
        ToolbarHelper.setupToolbar("", toobar, this);
        ActionBarStyler.applyBackground(this, getResources().getDrawable(R.drawable.actionbar_background));
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
        }
        // Returns false for every item, including home after finish has been called.
        return false;
    }

    private void initViews() {
        setupViewPager();
    }

    private void setupViewPager() {
        // Title order fixes page positions: index 0 is the app lock page and 1 the private image
        // page, matching the cases in onPageSelected.
        ArrayList<String> titles = new ArrayList<String>();
        titles.add(getResources().getString(R.string.main_app_lock));
        titles.add(getResources().getString(R.string.main_private_image));

        PrivatePagerAdapter adapter = new PrivatePagerAdapter(getSupportFragmentManager(), titles);
        vpApail.setAdapter(adapter);
        // Called after setAdapter so the tabs are created from the adapter's pages and titles.
        tlApailTitle.setupWithViewPager(vpApail);
        vpApail.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        EventTracker.logAction("隐私页面切换到applock");
                        break;
                    case 1:
                        EventTracker.logAction("隐私页面切换到privateImage");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // The flag is reset before the ad is shown, so each time islockAppUnlock is set it yields
        // one ad; finish runs either way instead of super.onBackPressed.
        if (ConfigPrefs.getBoolean("islockAppUnlock", false)) {
            ConfigPrefs.putBoolean("islockAppUnlock", false);
            AdDisplayHelper.showFullScreenAd("解锁应用全屏", 1);
        }
        finish();
    }
}
