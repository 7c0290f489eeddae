package com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.fragment;

import android.support.v4.app.Fragment;

/**
 * Contains common methods for fragments responsible for lock screen.
 */
public class LockFragment extends Fragment {

	/**
	 * Sets white theme for fragment.
	 */
	public void setWhiteTheme() {

	}

}
