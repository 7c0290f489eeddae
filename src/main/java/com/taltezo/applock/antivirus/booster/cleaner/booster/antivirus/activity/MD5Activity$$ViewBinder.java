package com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;

public class MD5Activity$$ViewBinder<T extends com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.activity.MD5Activity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws if an id is absent from the bound view, naming the field in the
        // message.
        target.mIvLogo = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_logo, "field 'mIvLogo'"), R.id.iv_logo, "field 'mIvLogo'");
        target.mLv = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.lv, "field 'mLv'"), R.id.lv, "field 'mLv'");
        target.mBtCancel = (Button) finder.castView((View) finder.findRequiredView(source, R.id.bt_cancel, "field 'mBtCancel'"), R.id.bt_cancel, "field 'mBtCancel'");
        target.mIvScanLine = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_scan_line, "field 'mIvScanLine'"), R.id.iv_scan_line, "field 'mIvScanLine'");
        target.mRlTop = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_top, "field 'mRlTop'"), R.id.rl_top, "field 'mRlTop'");
        target.mBtOut = (Button) finder.castView((View) finder.findRequiredView(source, R.id.bt_out, "field 'mBtOut'"), R.id.bt_out, "field 'mBtOut'");
        target.mBtFullScan = (Button) finder.castView((View) finder.findRequiredView(source, R.id.bt_full_scan, "field 'mBtFullScan'"), R.id.bt_full_scan, "field 'mBtFullScan'");
        target.mLlScanResult = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_scan_result, "field 'mLlScanResult'"), R.id.ll_scan_result, "field 'mLlScanResult'");
        target.mFlBottom = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_bottom, "field 'mFlBottom'"), R.id.fl_bottom, "field 'mFlBottom'");
    }

    @Override
    public void unbind(T target) {
        // Every bound field is set back to null here, so views cannot be used after unbind.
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
