/*
 * Drives the thumbnail row of the junk cleaning list, where the shared JunkScanner supplies both
 * the byte total and the file list. initView shows the row checked with a visible checkbox, and
 * refreshSize copies the scanner's thumbnail size into junkSize and the size label. loadFiles
 * fetches the thumbnail files, and clean deletes them only while the row is selected, so loadFiles
 * has to run before clean.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.bean.junk;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.junk.JunkScanner;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.junk.SizeFormatter;
import com.taltezo.applock.antivirus.booster.cleaner.booster.view.cleanview.CleanItemRow;

import java.io.File;
import java.util.List;

public class ResidualFileItem extends CleanItemRow {
    private List<File> thumbnailFiles;

    public ResidualFileItem(Context context, JunkScanner junkScanner) {
        super(context, junkScanner);
    }

    @Override
    protected void initView() {
        title.setText(R.string.junk_thumbnail);
        selectedText.setText(R.string.junk_selected);
        sizeText.setText("0B");

        icon.setImageResource(R.mipmap.junk_thumbnail);

        arrowImage.setVisibility(View.INVISIBLE);

        selected = true;
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setChecked(selected);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggles on every change event instead of reading isChecked; it matches the box
                // only because both start as true.
                selected = !selected;
            }
        });

    }

    @Override
    public void refreshSize() {
        long thumbnailSize = junkScanner.getThumbnailSize();
        String s = SizeFormatter.formatSize(thumbnailSize);
        junkSize = thumbnailSize;
        sizeText.setText(s);

    }

    @Override
    public void loadFiles() {
        thumbnailFiles = junkScanner.getThumbnailFiles();
    }

    @Override
    public void clean() {
        if (selected) {
            deleteFiles(thumbnailFiles);
        }
    }

    @Override
    public long getSelectedSize() {
        // Unchecked rows count as 0 bytes toward the selected total.
        return selected ? junkSize : 0;
    }
}
