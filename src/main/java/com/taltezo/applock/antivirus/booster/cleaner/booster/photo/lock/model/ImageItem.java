/*
 * Plain holder with public mutable fields; nothing here fills or checks them.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.model;

/**
 * One image file: its name, absolute path and last-modified time in milliseconds.
 */
public class ImageItem {
    public String path;
    public String title;
    public long dateModified;
}
