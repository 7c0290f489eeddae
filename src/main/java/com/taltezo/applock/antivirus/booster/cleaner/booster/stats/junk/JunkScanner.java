/*
 * startScan runs the walk once on a new thread. The walk adds bytes to volatile counters and files
 * to lists, and each list is guarded by its own lock, so the getters can copy results while the
 * scan is still running. At the end the APK list is published to JunkCache before completed is set
 * under the scanner's lock. setScanListener reads that flag under the same lock, so the listener
 * present at the end always hears onComplete exactly once. stopScan only raises a flag. A stopped
 * scan still delivers onCancel and then onComplete, with whatever it found so far.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.stats.junk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.taltezo.applock.antivirus.booster.cleaner.booster.bean.junk.CacheEntry;
import com.taltezo.applock.antivirus.booster.cleaner.booster.bean.junk.JunkApkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Walks the external storage on a worker thread and sorts what it finds into app caches
 * (Android/data/<installed package>/cache), temp files (*.tmp, *.temp, and files in tmp or temp
 * folders), thumbnails (.thumbnails folders), residual folders (Android/data or Android/obb of
 * packages no longer installed) and APK files (into JunkCache). The listener hears about each
 * folder, a stop, and the end of the scan, all from the worker thread.
 */
public class JunkScanner {

    public interface ScanListener {
        void onProgress();

        void onCancel();

        void onComplete();
    }

    private Context context;
    private File root;
    private Set<String> installedPackages;
    /**
     * Set from the caller's thread and read on the worker, hence volatile.
     */
    private volatile ScanListener scanListener;
    /**
     * Written by stopScan on another thread and checked by the worker before each directory and
     * each entry.
     */
    private volatile boolean stopped = false;
    /**
     * started and completed are only touched while holding the scanner's own lock.
     */
    private boolean started = false;
    private boolean completed = false;
    /**
     * Updated on the worker for each directory and cache folder, and read by getCurrentPath from
     * other threads.
     */
    private volatile String currentPath = "";

    /**
     * Only the worker thread adds to these counters. volatile lets other threads read fresh values
     * during the scan.
     */
    private volatile long systemCacheSize, systemTempSize, customTempSize, thumbnailSize, residualSize, apkSize;
    /**
     * Each list below is locked on itself whenever it is added to or copied.
     */
    private final List<File> cacheFiles = new ArrayList<>();
    private final List<CacheEntry> cacheEntries = new ArrayList<>();
    private final List<File> tempFiles = new ArrayList<>();
    private final List<File> thumbnailFiles = new ArrayList<>();
    private final List<File> residualFiles = new ArrayList<>();
    private final List<JunkApkInfo> apkList = new ArrayList<>();

    public JunkScanner(Context context) {
        this.context = context.getApplicationContext();
        this.root = Environment.getExternalStorageDirectory();
        // rows built after this scanner must not show the APKs of an earlier scan
        JunkCache.setApkList(new ArrayList<JunkApkInfo>());
    }

    /**
     * A listener set after the scan has ended hears onComplete at once.
     */
    public void setScanListener(ScanListener listener) {
        // The flag is read under the same lock the worker uses to set completed. The callback then
        // runs outside the lock.
        boolean lateComplete;
        synchronized (this) {
            scanListener = listener;
            lateComplete = completed;
        }
        if (lateComplete && listener != null) {
            listener.onComplete();
        }
    }

    public synchronized void startScan() {
        // A second call does nothing, so scanning again needs a new JunkScanner.
        if (started) {
            return;
        }
        started = true;
        new Thread() {
            @Override
            public void run() {
                // Built on the worker before the walk, because scanDir needs it to tell residual
                // folders from installed apps.
                installedPackages = new HashSet<>(ApkScanner.listInstalledPackages(context));
                // Without a usable storage root, nothing is found, but the listener is still told
                // the scan has completed.
                if (root != null && root.isDirectory()) {
                    scanDir(root);
                }
                ScanListener listener = scanListener;
                // A stopped scan reports onCancel first, then onComplete below.
                if (stopped && listener != null) {
                    listener.onCancel();
                }
                synchronized (apkList) {
                    // Hands JunkCache a copy, so later changes to apkList never reach it.
                    JunkCache.setApkList(new ArrayList<>(apkList));
                }
                synchronized (JunkScanner.this) {
                    completed = true;
                    // Takes the listener again under the lock, because one may have been set while
                    // the walk was running.
                    listener = scanListener;
                }
                if (listener != null) {
                    listener.onComplete();
                }
            }
        }.start();
    }

    public void stopScan() {
        // Takes effect at the next check in scanDir, so the file being processed is finished
        // first. The thread is not interrupted.
        stopped = true;
    }

    private void scanDir(File dir) {
        if (stopped) {
            return;
        }
        // currentPath is set before onProgress, so the listener can read this folder through
        // getCurrentPath.
        currentPath = dir.getAbsolutePath();
        ScanListener listener = scanListener;
        if (listener != null) {
            listener.onProgress();
        }
        // listFiles gives null for unreadable folders. Such a folder is reported as progress but
        // then skipped.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        File parent = dir.getParentFile();
        // Matches data or obb under any folder named Android, at any depth, not just under the
        // storage root.
        boolean appDataDir = parent != null && parent.getName().equals("Android")
                && (dir.getName().equals("data") || dir.getName().equals("obb"));
        // Only files that sit directly in a tmp or temp folder get this flag. Its subfolders are
        // tested by their own names.
        boolean tempDir = dir.getName().equalsIgnoreCase("tmp") || dir.getName().equalsIgnoreCase("temp");
        for (File child : children) {
            if (stopped) {
                return;
            }
            // Subfolders of data or obb are taken to be package names. A folder of an uninstalled
            // package is counted whole as residual and not walked. For an installed package under
            // data, only its cache folder is looked at, and under obb it is skipped. Plain files
            // here fall through to scanFile.
            if (appDataDir && child.isDirectory()) {
                if (!installedPackages.contains(child.getName())) {
                    addFile(residualFiles, child);
                    residualSize += SizeFormatter.sizeOf(child);
                } else if (dir.getName().equals("data")) {
                    scanAppCache(child);
                }
            } else if (child.isDirectory()) {
                // A .thumbnails folder is taken whole: its direct children are recorded with their
                // full sizes, and it is not walked further.
                if (child.getName().equals(".thumbnails")) {
                    thumbnailSize += addChildren(thumbnailFiles, child);
                } else {
                    scanDir(child);
                }
            } else {
                scanFile(child, tempDir);
            }
        }
    }

    private void scanAppCache(File appDir) {
        File cacheDir = new File(appDir, "cache");
        if (!cacheDir.isDirectory()) {
            return;
        }
        // Updates the path but sends no onProgress for cache folders.
        currentPath = cacheDir.getAbsolutePath();
        long size = addChildren(cacheFiles, cacheDir);
        // An empty cache gets no entry and no PackageManager lookup.
        if (size == 0) {
            return;
        }
        systemCacheSize += size;
        String packageName = appDir.getName();
        String name = packageName;
        Drawable icon = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            name = pm.getApplicationLabel(info).toString();
            icon = pm.getApplicationIcon(info);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        synchronized (cacheEntries) {
            cacheEntries.add(new CacheEntry(cacheDir.getAbsolutePath(), name, icon, size));
        }
    }

    private void scanFile(File file, boolean inTempDir) {
        // Lower-casing makes the extension tests match .APK or .TMP as well.
        String name = file.getName().toLowerCase();
        // The tests run in order, so a file is counted once: APK first, then a .tmp or .temp
        // extension as a system temp file, and only then as a custom temp file because of its
        // folder. For example, tmp/a.tmp counts toward systemTempSize.
        if (name.endsWith(".apk")) {
            JunkApkInfo info = ApkScanner.buildApkInfo(context, file);
            synchronized (apkList) {
                apkList.add(info);
            }
            apkSize += info.size;
        } else if (name.endsWith(".tmp") || name.endsWith(".temp")) {
            addFile(tempFiles, file);
            systemTempSize += file.length();
        } else if (inTempDir) {
            addFile(tempFiles, file);
            customTempSize += file.length();
        }
    }

    private void addFile(List<File> list, File file) {
        synchronized (list) {
            list.add(file);
        }
    }

    /**
     * Records each direct child of dir, not dir itself, and returns the sum of their recursive
     * sizes. It doesn't check stopped.
     */
    private long addChildren(List<File> list, File dir) {
        long size = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                addFile(list, child);
                size += SizeFormatter.sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Copies under the list's own lock, so the caller gets a snapshot that the worker can no
     * longer change.
     */
    private List<File> copyOf(List<File> list) {
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    /**
     * Empties this app's own caches; other apps' private caches are out of reach.
     */
    public void clearAppCache() {
        // getExternalCacheDir can return null when external storage is unavailable, which the null
        // check below covers.
        File[] dirs = {context.getCacheDir(), context.getExternalCacheDir()};
        for (File dir : dirs) {
            File[] children = dir == null ? null : dir.listFiles();
            if (children != null) {
                // Only the contents are deleted; the cache folders themselves stay. None of the
                // scan's counters or lists change.
                for (File child : children) {
                    SizeFormatter.deleteFile(child);
                }
            }
        }
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public long getTotalSize() {
        // The six counters are read one by one, so during a scan the total can mix moments. It
        // includes apkSize, which has no getter of its own.
        return systemCacheSize + systemTempSize + customTempSize + thumbnailSize + residualSize + apkSize;
    }

    public long getSystemCacheSize() {
        return systemCacheSize;
    }

    public long getSystemTempSize() {
        return systemTempSize;
    }

    public long getCustomTempSize() {
        return customTempSize;
    }

    public long getThumbnailSize() {
        return thumbnailSize;
    }

    public long getResidualSize() {
        return residualSize;
    }

    public List<File> getCacheFiles() {
        return copyOf(cacheFiles);
    }

    public List<CacheEntry> getCacheEntries() {
        synchronized (cacheEntries) {
            return new ArrayList<>(cacheEntries);
        }
    }

    public List<File> getTempFiles() {
        return copyOf(tempFiles);
    }

    public List<File> getThumbnailFiles() {
        return copyOf(thumbnailFiles);
    }

    public List<File> getResidualFiles() {
        return copyOf(residualFiles);
    }
}
