/*
 * Holds one static list for the whole process. The setter replaces the reference instead of
 * copying it, so readers see whatever list was handed in last.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.stats.junk;

import com.taltezo.applock.antivirus.booster.cleaner.booster.bean.junk.JunkApkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * APK files found by the last junk scan. JunkScanner empties it when created and fills it when its
 * scan ends.
 */
public class JunkCache {

    private static List<JunkApkInfo> apkList = new ArrayList<>();

    public static List<JunkApkInfo> getApkList() {
        // Returns the live list, not a copy.
        return apkList;
    }

    public static void setApkList(List<JunkApkInfo> list) {
        apkList = list;
    }
}
