/*
 * Copies views from a layout into the nine view fields of an MD5Activity, and clears them again.
 * bind looks up each id in the source through the finder. A lookup fails if a required view is
 * absent, and the quoted field name goes into that failure message. Each view found is cast to its
 * field's type. unbind sets the same nine fields back to null, so the activity no longer holds its
 * views.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.activity;

import butterknife.ButterKnife;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;

public class MD5Activity$$ViewBinder<T extends com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.activity.MD5Activity> implements ButterKnife.ViewBinder<T> {
    /**
     * Must run after the layout is set, because every lookup is required. Ids such as R.id.lv must
     * exist in the source, or binding stops with an error naming the field.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mIvLogo = finder.castView(finder.findRequiredView(source, R.id.iv_logo, "field 'mIvLogo'"), R.id.iv_logo, "field 'mIvLogo'");
        target.mLv = finder.castView(finder.findRequiredView(source, R.id.lv, "field 'mLv'"), R.id.lv, "field 'mLv'");
        target.mBtCancel = finder.castView(finder.findRequiredView(source, R.id.bt_cancel, "field 'mBtCancel'"), R.id.bt_cancel, "field 'mBtCancel'");
        target.mIvScanLine = finder.castView(finder.findRequiredView(source, R.id.iv_scan_line, "field 'mIvScanLine'"), R.id.iv_scan_line, "field 'mIvScanLine'");
        target.mRlTop = finder.castView(finder.findRequiredView(source, R.id.rl_top, "field 'mRlTop'"), R.id.rl_top, "field 'mRlTop'");
        target.mBtOut = finder.castView(finder.findRequiredView(source, R.id.bt_out, "field 'mBtOut'"), R.id.bt_out, "field 'mBtOut'");
        target.mBtFullScan = finder.castView(finder.findRequiredView(source, R.id.bt_full_scan, "field 'mBtFullScan'"), R.id.bt_full_scan, "field 'mBtFullScan'");
        target.mLlScanResult = finder.castView(finder.findRequiredView(source, R.id.ll_scan_result, "field 'mLlScanResult'"), R.id.ll_scan_result, "field 'mLlScanResult'");
        target.mFlBottom = finder.castView(finder.findRequiredView(source, R.id.fl_bottom, "field 'mFlBottom'"), R.id.fl_bottom, "field 'mFlBottom'");
    }

    /**
     * Nulls the same nine fields that bind filled, so any use of them after this call reads null.
     */
    @Override
    public void unbind(T target) {
        target.mIvLogo = null;
        target.mLv = null;
        target.mBtCancel = null;
        target.mIvScanLine = null;
        target.mRlTop = null;
        target.mBtOut = null;
        target.mBtFullScan = null;
        target.mLlScanResult = null;
        target.mFlBottom = null;
    }
}
