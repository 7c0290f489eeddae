package com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.method;

/**
 * Provides methods for a screen lock method
 */
public interface LockMethod extends KeypadInput{
	
	/**
	 * @return The stored password
	 */
	public String getPassword();
	
}
