/*
 * Drives the residual-files row of the junk cleaning list from the shared JunkScanner. refreshSize
 * stores the scanner's residual byte total in junkSize and shows it formatted. loadFiles fetches
 * the residual file list, calls ApkScanner.listInstalledPackages with the row's context, and logs
 * each file with its formatted size. clean deletes that list only while the row is selected, so it
 * needs loadFiles to have run first.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.bean.junk;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.junk.ApkScanner;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.junk.JunkScanner;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.junk.SizeFormatter;
import com.taltezo.applock.antivirus.booster.cleaner.booster.view.cleanview.CleanItemRow;

import java.io.File;
import java.util.List;

public class TempFileItem extends CleanItemRow {
    private List<File> residualFiles;

    public TempFileItem(Context context, JunkScanner junkScanner) {
        super(context, junkScanner);
    }

    @Override
    protected void initView() {
        title.setText(R.string.junk_residual);
        selectedText.setText(R.string.junk_selected);
        sizeText.setText("0B");

        icon.setImageResource(R.mipmap.junk_residual);

        arrowImage.setVisibility(View.INVISIBLE);

        selected = true;
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setChecked(selected);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Flips on every change event instead of reading isChecked; the two agree because
                // both start as true.
                selected = !selected;
            }
        });

    }

    @Override
    public void refreshSize() {
        junkSize = junkScanner.getResidualSize();
        String s = SizeFormatter.formatSize(junkSize);
        sizeText.setText(s);
    }

    @Override
    public void loadFiles() {
        residualFiles = junkScanner.getResidualFiles();
        // Runs before the logging loop; its return value, if any, is not kept here.
        ApkScanner.listInstalledPackages(context);
        for (int i = 0; i < residualFiles.size(); i++) {
            Log.w("MyFotoLog", "Residual : --- : " + residualFiles.get(i).getAbsolutePath() + ":" + SizeFormatter.formatSize(residualFiles.get(i)));
        }
    }

    @Override
    public void clean() {
        if (selected) {
            deleteFiles(residualFiles);
        }
    }

    @Override
    public long getSelectedSize() {
        // Unchecked rows report 0, so they drop out of the selected total.
        return selected ? junkSize : 0;
    }
}
