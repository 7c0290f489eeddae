package com.taltezo.applock.antivirus.booster.cleaner.booster.bean;

/**
 * Natural order is by appName, using String.compareTo, which is case-sensitive. A null appName on
 * either side throws.
 */
public class AppInfo implements Comparable {
    public String appName;
    public String packageName;
    public String apkPath;
    public boolean isSelected;

    @Override
    public int compareTo(Object o) {
        return this.compareByName((AppInfo) o);
    }

    public int compareByName(AppInfo appInfo) {
        return appName.compareTo(appInfo.appName);
    }
}
