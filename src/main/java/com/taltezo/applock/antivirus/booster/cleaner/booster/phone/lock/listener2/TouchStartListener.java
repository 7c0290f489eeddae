/*
 * Callback fired when the user begins entering a code or pattern.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.listener2;

public interface TouchStartListener {
	
	void onTouchStart();

}
