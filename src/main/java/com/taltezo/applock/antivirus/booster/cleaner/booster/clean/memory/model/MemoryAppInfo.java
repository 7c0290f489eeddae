/*
 * Mutable holder with a getter and setter per field and no logic; every field starts at its Java
 * default.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.model;

import android.graphics.drawable.Drawable;

/**
 * One running app in the memory cleaner list: its package, label, icon, private memory in bytes
 * and whether it is checked for cleaning.
 */
public class MemoryAppInfo {
	private String packName;
	private String appName;
	private Drawable appIcon;
	/**
	 * Held as a long, so sizes past Integer.MAX_VALUE bytes fit.
	 */
	private long memSize;
	/**
	 * Starts false, so a new entry is unchecked until setChecked(true).
	 */
	private boolean checked;

	public String getPackName() {
		return packName;
	}

	public void setPackName(String packName) {
		this.packName = packName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}

	public long getMemSize() {
		return memSize;
	}

	public void setMemSize(long memSize) {
		this.memSize = memSize;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
