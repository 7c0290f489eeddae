/*
 * Lazily creates one fragment per index and caches it in a static map, so repeated calls with the
 * same index return the same instance for the life of the process.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.factory;

import android.os.Bundle;

import com.taltezo.applock.antivirus.booster.cleaner.booster.common.BaseFragment;
import com.taltezo.applock.antivirus.booster.cleaner.booster.fragment.AppLockFragment;
import com.taltezo.applock.antivirus.booster.cleaner.booster.fragment.ImagePrivateFragment;

import java.util.HashMap;

public class FragmentFactory {

    private static HashMap<Integer, BaseFragment> fragments = new HashMap<>();

    public static BaseFragment getFragment(int index) {
        BaseFragment baseFragment = fragments.get(index);
        if (baseFragment == null) {
            // Index 0 yields AppLockFragment, and index 1 yields ImagePrivateFragment with
            // argument flag set to 0.
            switch (index) {

                case 0:
                    baseFragment = new AppLockFragment();
                    break;
                case 1:
                    baseFragment = new ImagePrivateFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("flag", 0);
                    baseFragment.setArguments(bundle);
                    break;
                default:
                    break;
            }
            // For any other index null is stored, so later calls re-enter the switch and again
            // return null.
            fragments.put(index, baseFragment);
        }
        return baseFragment;
    }
}
