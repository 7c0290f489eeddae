/*
 * ViewPager adapter whose page count and titles come from the titles list, while each page comes
 * from FragmentFactory by the same position. The factory's index order must match the title order.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.taltezo.applock.antivirus.booster.cleaner.booster.factory.FragmentFactory;

import java.util.ArrayList;

/**
 * One page per title; the pages come from FragmentFactory in title order.
 */
public class PrivatePagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<String> titles;

    public PrivatePagerAdapter(FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for a position it has no fragment for yet, and
        // reuses the stored fragment after that.
        return FragmentFactory.getFragment(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
