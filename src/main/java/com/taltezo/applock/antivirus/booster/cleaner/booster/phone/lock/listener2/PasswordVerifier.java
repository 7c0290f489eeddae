/*
 * Callback through which an input view passes a completed entry to be checked.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.listener2;

/**
 * Password verification listener
 */
public interface PasswordVerifier {
	
	public void validatePassword(String password);
}
