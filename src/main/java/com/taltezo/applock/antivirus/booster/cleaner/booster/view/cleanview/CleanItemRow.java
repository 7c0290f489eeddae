/*
 * Builds one expandable junk row from a layout and gives subclasses hooks for the scan's life: a
 * size refresh on each progress step, a hand-over of files when the scan ends, a selection refresh
 * and a cleaning pass. updateSummary ties the end of the scan to refreshSize and then loadFiles,
 * so the sizes shown match the lists that clean later deletes. The view fields are bound once in
 * the constructor and shared with subclasses, which reach them first in initView.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.view.cleanview;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.junk.JunkScanner;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.junk.SizeFormatter;
import com.taltezo.applock.antivirus.booster.cleaner.booster.view.cleanview.expandview.ExpandableLayout;

import java.io.File;
import java.util.List;

/**
 * One kind of junk on the junk clean screen: an expandable row with icon, title, selection text,
 * size, check box and arrow. Subclasses fill it in initView, update the size while the scan runs
 * (refreshSize), take their file lists when it ends (loadFiles) and delete them in clean.
 */
public class CleanItemRow {
    protected Context context;
    protected JunkScanner junkScanner;

    public View itemView;
    public ExpandableLayout expandLayout;
    public ImageView arrowImage;
    protected View contentView;
    protected View loadingView;
    protected ImageView icon;
    protected TextView title;
    protected TextView selectedText;
    protected TextView sizeText;
    protected CheckBox checkBox;

    protected boolean selected;
    protected long junkSize;
    protected long totalSize;

    public CleanItemRow(Context context, JunkScanner junkScanner) {
        this.context = context;
        this.junkScanner = junkScanner;
        // With a null parent the inflated row is detached, so the caller must add itemView to its
        // own container.
        itemView = View.inflate(context, R.layout.view_clean_item, null);
        expandLayout = (ExpandableLayout) itemView.findViewById(R.id.el_clean_item);
        contentView = itemView.findViewById(R.id.fl_clean_item_content);
        loadingView = itemView.findViewById(R.id.pb_clean_item_loading);
        icon = (ImageView) itemView.findViewById(R.id.iv_clean_item_icon);
        title = (TextView) itemView.findViewById(R.id.tv_clean_item_title);
        selectedText = (TextView) itemView.findViewById(R.id.tv_clean_item_selected);
        sizeText = (TextView) itemView.findViewById(R.id.tv_clean_item_size);
        checkBox = (CheckBox) itemView.findViewById(R.id.cb_clean_item);
        arrowImage = (ImageView) itemView.findViewById(R.id.iv_clean_item_arrow);
        // initView runs last, after every view is bound, but from inside this constructor, so a
        // subclass's own field initializers have not run yet when its initView override is called.
        initView();
    }

    protected void initView() {
    }

    /**
     * Runs on each scan progress.
     */
    public void refreshSize() {
    }

    /**
     * Takes the row's final file lists, which clean deletes.
     */
    public void loadFiles() {
    }

    /**
     * Runs when the selection inside the row changes.
     */
    public void refreshSelection() {
    }

    /**
     * Runs when the scan has ended: the last sizes, then the file lists.
     */
    public void updateSummary() {
        refreshSize();
        loadFiles();
    }

    /**
     * The base row has nothing selected, so it adds 0 to any total built from the rows.
     */
    public long getSelectedSize() {
        return 0;
    }

    /**
     * Runs on a worker thread.
     */
    public void clean() {
    }

    /**
     * A null list, such as one that loadFiles never filled, deletes nothing; otherwise each file
     * goes to SizeFormatter.deleteFile one at a time, in list order.
     */
    protected void deleteFiles(List<File> files) {
        if (files == null) {
            return;
        }
        for (File file : files) {
            SizeFormatter.deleteFile(file);
        }
    }
}
