package com.taltezo.applock.antivirus.booster.cleaner.booster.common;

import android.support.v4.app.Fragment;

/**
 * Base of the pages that FragmentFactory hands out.
 */
public class BaseFragment extends Fragment {
}
