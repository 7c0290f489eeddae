/*
 * Single callback a keypad fragment implements to show a rejected entry.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.fragment;

/**
 * A lock screen keypad fragment that can tell the user an entry was wrong.
 */
public interface PasswordFragment {

	void showWrongAnimation();

}
