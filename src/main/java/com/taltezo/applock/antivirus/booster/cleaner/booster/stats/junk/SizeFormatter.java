/*
 * unitIndex divides by 1024 until the value is below 1024 or TB is reached. getSizeValue divides
 * by 1024 to that power, and formatSize appends the unit. sizeOf and deleteFile walk directories
 * depth-first.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.stats.junk;

import java.io.File;
import java.util.Locale;

/**
 * Byte sizes as text with two decimals and a unit, e.g. 0 gives "0.00B" and 1536 gives "1.50KB".
 */
public class SizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private static int unitIndex(long size) {
        int unit = 0;
        double value = size;
        // Stops at TB, so larger sizes stay in TB, e.g. 2048 TB prints "2048.00TB". Negative sizes
        // stay in B.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit;
    }

    /**
     * The number part of formatSize, in the same unit, e.g. 1536 gives 1.5.
     */
    public static float getSizeValue(long size) {
        // For example, 1048576 has unit index 2 and gives 1048576 / 1024² = 1.0.
        return (float) (size / Math.pow(1024, unitIndex(size)));
    }

    public static String formatSize(long size) {
        // Locale.US keeps the decimal point a dot whatever the device locale is.
        return String.format(Locale.US, "%.2f", getSizeValue(size)) + UNITS[unitIndex(size)];
    }

    public static String formatSize(File file) {
        return formatSize(sizeOf(file));
    }

    /**
     * Bytes of a file, or of everything under a directory.
     */
    public static long sizeOf(File file) {
        if (file.isDirectory()) {
            long size = 0;
            File[] children = file.listFiles();
            // An unreadable directory adds 0 bytes.
            if (children != null) {
                for (File child : children) {
                    size += sizeOf(child);
                }
            }
            return size;
        }
        return file.length();
    }

    /**
     * Deletes a file, or a directory with everything under it.
     */
    public static boolean deleteFile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children go first, because File.delete fails on a directory that isn't
                    // empty.
                    deleteFile(child);
                }
            }
        }
        // Reports only whether the top entry was removed, not the outcome for each child.
        return file.delete();
    }
}
