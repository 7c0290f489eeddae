/*
 * Turns today's date, in the device's default time zone, into an eight-digit int of the form
 * yyyyMMdd.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MemoryUtils {
	/**
	 * Returns the current date as int (yyyyMMdd)
	 * 
	 * @return The current date as int.
	 */
	public static int currentDateAsInt() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		String current = null;
		int curDateInt = 0;
		current = dateFormat.format(date);
		try {
			// An eight-digit value stays below Integer.MAX_VALUE; if parsing fails, the method
			// prints the stack trace and returns 0.
			curDateInt = Integer.parseInt(current);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return curDateInt;
	}


	/**
	 * Today as yyyyMMdd, the value StorageUtils.getInstallDate is compared with.
	 */
	public static int getCurrentValue() {
		return currentDateAsInt();
	}
}
