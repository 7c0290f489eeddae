/*
 * Mutable record for one APK file found by a junk scan, holding app name, path, icon, damage flag,
 * size and version.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.bean.junk;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class JunkApkInfo implements Serializable {
    private static final long serialVersionUID = 5060115008558096445L;

    public String appName;
    public String apkPath;
    public Drawable icon;
    public boolean isDamaged; // 是否是损坏的安装包
    public long size;

    /**
     * New instances start with an empty package name and are marked as selected.
     */
    public String packageName = "";
    public boolean isSelected = true;
    public String versionName;
    public int versionCode;
}
