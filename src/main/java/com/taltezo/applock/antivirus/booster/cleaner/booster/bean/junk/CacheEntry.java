/*
 * Plain holder for one cache entry: display name, file path, icon and size in bytes. The
 * constructor takes path before name.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.bean.junk;

import android.graphics.drawable.Drawable;

public class CacheEntry {
    public String name;	    //名称
    public String path;		//路径
    public Drawable icon;   //显示图标
    public long size;       //字节大小

    public CacheEntry(String path, String name, Drawable icon, long size){
        this.size = size;
        this.path = path;
        this.name = name;
        this.icon = icon;
    }
}
