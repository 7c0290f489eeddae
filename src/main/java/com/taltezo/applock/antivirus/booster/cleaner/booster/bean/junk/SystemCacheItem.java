/*
 * Drives the cache row of the junk cleaning list from the shared JunkScanner. refreshSize adds
 * three scanner totals into junkSize and the label. loadFiles fetches cache files, cache entries
 * and temp files and writes each path and size to the warning log. clean, while the row is
 * selected, deletes the cache and temp files and then asks the scanner to clear app caches.
 * loadFiles must run before clean so that the file lists are set.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.bean.junk;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.junk.JunkScanner;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.junk.SizeFormatter;
import com.taltezo.applock.antivirus.booster.cleaner.booster.view.cleanview.CleanItemRow;

import java.io.File;
import java.util.List;

public class SystemCacheItem extends CleanItemRow {
    private List<CacheEntry> cacheEntries;
    private List<File> cacheFiles, tempFiles;

    public SystemCacheItem(Context context, JunkScanner junkScanner) {
        super(context, junkScanner);
    }

    @Override
    protected void initView() {
        title.setText(R.string.junk_cache);
        selectedText.setText(R.string.junk_selected);
        sizeText.setText("0B");

        icon.setImageResource(R.mipmap.junk_cache);

        arrowImage.setVisibility(View.INVISIBLE);

        selected = true;
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setChecked(selected);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Flips on each change event instead of reading isChecked; it agrees with the box
                // because both start as true.
                selected = !selected;
            }
        });
    }


    @Override
    public void refreshSize() {
        long systemCache = 0, systemTemp = 0, customTemp = 0;

        systemCache = junkScanner.getSystemCacheSize();
        systemTemp = junkScanner.getSystemTempSize();
        customTemp = junkScanner.getCustomTempSize();

        // Sum of three categories: for example, 1,000,000 cache + 200,000 system temp + 50,000
        // custom temp = 1,250,000 bytes, which getSelectedSize later reports.
        junkSize = systemCache + systemTemp + customTemp;
        String s = SizeFormatter.formatSize(systemCache + systemTemp + customTemp);
        sizeText.setText(s);
    }

    @Override
    public void loadFiles() {
        cacheFiles = junkScanner.getCacheFiles();
        // Each of the three logging loops assumes the scanner returned a non-null list.
        for (int i = 0; i < cacheFiles.size(); i++) {
            Log.w("MyFotoLog", cacheFiles.get(i).getAbsolutePath() + ":" + cacheFiles.get(i).length());
        }
        cacheEntries = junkScanner.getCacheEntries();
        for (int i = 0; i < cacheEntries.size(); i++) {
            Log.w("MyFotoLog", cacheEntries.get(i).path + ":" + cacheEntries.get(i).size);
        }
        tempFiles = junkScanner.getTempFiles();
        for (int i = 0; i < tempFiles.size(); i++) {
            Log.w("MyFotoLog", tempFiles.get(i).getAbsolutePath() + ":" + tempFiles.get(i).length());
        }
    }

    @Override
    public void clean() {
        if (selected) {
            deleteFiles(cacheFiles);
            deleteFiles(tempFiles);
            // Runs after the file deletions, and only when the row is selected.
            junkScanner.clearAppCache();
        }
    }

    @Override
    public long getSelectedSize() {
        return selected ? junkSize : 0;
    }
}
