/*
 * Hosts a two-page ViewPager linked to a TabLayout: page 0 is the block list (PrimaryFragment) and
 * page 1 is the block log (SocialFragment). The pager and tab widgets are kept in static fields,
 * so they point at the views from the latest onCreateView.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.call.blacker.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;

public class TabFragment extends Fragment {

    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * getCount returns this value, but getItem and getPageTitle only handle positions 0 and 1, so
     * any value above 2 would yield null pages.
     */
    public static int pageCount=2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView=inflater.inflate(R.layout.tab_layout,null);
        tabLayout=(TabLayout)mainView.findViewById(R.id.tabs);
        viewPager=(ViewPager)mainView.findViewById(R.id.viewpager);

        // Uses the child fragment manager so the page fragments are nested inside this fragment.
        TabPagerAdapter adapter=new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Deferred with post so that setupWithViewPager runs from the UI thread's queue after
        // onCreateView has returned, when the pager's adapter is already set.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        return mainView;
    }

    class TabPagerAdapter extends FragmentPagerAdapter{

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every page as changed whenever
            // notifyDataSetChanged is called, so it rebuilds them.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Each call creates a fresh fragment; positions other than 0 and 1 return null.
            Fragment fragment=null;
            switch (position){
                case 0:
                    fragment=new PrimaryFragment();
                    break;
                case 1:
                    fragment=new SocialFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // setupWithViewPager shows these titles on the tabs; other positions return null.
            CharSequence title = null;
            switch (position) {
                case 0:
                    title = "Block List";
                    break;
                case 1:
                    title = "Block Log";
                    break;
            }
            return title;
        }
    }

}
