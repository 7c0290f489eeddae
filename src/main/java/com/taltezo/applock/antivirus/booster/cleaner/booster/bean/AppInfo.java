package com.taltezo.applock.antivirus.booster.cleaner.booster.bean;

/**
 * Natural order is by label, using String.compareTo, which is case-sensitive. A null label on
 * either side throws.
 */
public class AppInfo implements Comparable {
    public String label;
    public String activityName;
    public String packageName;
    public String apkPath;
    public boolean selected;

    @Override
    public int compareTo(Object o) {
        return this.compareByName((AppInfo) o);
    }

    public int compareByName(AppInfo appInfo) {
        return label.compareTo(appInfo.label);
    }
}
