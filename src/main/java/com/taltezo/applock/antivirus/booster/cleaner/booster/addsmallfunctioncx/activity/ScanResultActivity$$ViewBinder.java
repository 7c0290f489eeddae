/*
 * Looks up the six views that ScanResultActivity marks with @Bind and stores them in its fields;
 * ButterKnife.bind(this) in onCreate ends up here. Every lookup uses findRequiredView, so a layout
 * lacking one of these ids fails with the quoted field name in the message. unbind clears the same
 * six fields.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;

public class ScanResultActivity$$ViewBinder<T extends ScanResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_scan_small, "field 'mTv_scan_small'");
    target.mTv_scan_small = (TextView) finder.castView(view, R.id.tv_scan_small, "field 'mTv_scan_small'");
    view = finder.findRequiredView(source, R.id.tv_scan_big, "field 'mTv_scan_big'");
    target.mTv_scan_big = (TextView) finder.castView(view, R.id.tv_scan_big, "field 'mTv_scan_big'");
    view = finder.findRequiredView(source, R.id.contentLayout, "field 'mContent'");
    // mContent and mScanFinishLayout are declared as plain View, so no castView step is needed for
    // them.
    target.mContent = view;
    view = finder.findRequiredView(source, R.id.scan_finish_layout, "field 'mScanFinishLayout'");
    target.mScanFinishLayout = view;
    view = finder.findRequiredView(source, R.id.adView, "field 'mAdLayout'");
    target.mAdLayout = (FrameLayout) finder.castView(view, R.id.adView, "field 'mAdLayout'");
    view = finder.findRequiredView(source, R.id.bt_full_scan, "field 'mFullScan'");
    target.mFullScan = (Button) finder.castView(view, R.id.bt_full_scan, "field 'mFullScan'");
  }

  /**
   * Nulls every bound field so the target no longer holds references to the views.
   */
  @Override public void unbind(T target) {
    target.mTv_scan_small = null;
    target.mTv_scan_big = null;
    target.mContent = null;
    target.mScanFinishLayout = null;
    target.mAdLayout = null;
    target.mFullScan = null;
  }
}
