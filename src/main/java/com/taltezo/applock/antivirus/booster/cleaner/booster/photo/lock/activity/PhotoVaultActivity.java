/*
 * Hosts a two-page pager with tabs over fragment instances the activity creates once. Other code
 * posts message 1 or 2 to fragmentHandler after locking or unlocking images, and the activity
 * forwards it to reloadImages on the matching page. Like the gallery screen, it holds
 * suppressGalleryDialog true between onResume and onPause.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.common.AntiVirusApplication;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.fragment.HomeFragment;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.fragment.RecentFragment;

/**
 * Photo vault: page 0 holds the locked images (HomeFragment), page 1 the recent ones
 * (RecentFragment). Opened from the new-photo window ("from" = "from_new_photo") it shows the recent
 * page, where the new photo can be locked.
 */
public class PhotoVaultActivity extends AppCompatActivity {
    /**
     * Created along with the activity and handed to the pager by getItem; the handler calls
     * reloadImages on these same objects.
     */
    private HomeFragment homeFragment = new HomeFragment();
    private RecentFragment recentFragment = new RecentFragment();

    /**
     * Message 1 (images were locked) reloads the locked grid, 2 (images were unlocked) the recent
     * grid.
     */
    public Handler fragmentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any other message number is ignored.
            if (msg.what == 1) {
                homeFragment.reloadImages();
            } else if (msg.what == 2) {
                recentFragment.reloadImages();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_vault);
        Bundle args = new Bundle();
        args.putInt("flag", 0);
        // Arguments have to be set before the fragment is attached, which is why this comes before
        // the pager adapter.
        homeFragment.setArguments(args);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? homeFragment : recentFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.photo_vault_tab_locked : R.string.photo_vault_tab_recent);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        // Runs after the adapter is set, so page 1 exists; calling equals on the literal also
        // covers a missing extra.
        if ("from_new_photo".equals(getIntent().getStringExtra("from"))) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen's own hides and restores bring no new-photo window while it is shown.
        AntiVirusApplication.suppressGalleryDialog = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared when the screen leaves the foreground, so the new-photo window can show again.
        AntiVirusApplication.suppressGalleryDialog = false;
    }
}
