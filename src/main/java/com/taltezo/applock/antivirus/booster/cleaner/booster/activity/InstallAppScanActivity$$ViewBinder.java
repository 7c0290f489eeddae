/*
 * Binds the seven view fields of an InstallAppScanActivity to views found by id in the given
 * source, and clears them again on unbind. bind must run before the activity uses these fields.
 * After unbind each field is null, so any later access would fail.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.activity;

import butterknife.ButterKnife;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;

public class InstallAppScanActivity$$ViewBinder<T extends InstallAppScanActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout that lacks any of these ids fails during
   * binding rather than leaving a field null. The string names the field for that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mAppIcon = finder.castView(finder.findRequiredView(source, R.id.app_icon, "field 'mAppIcon'"), R.id.app_icon, "field 'mAppIcon'");
    target.mAppName = finder.castView(finder.findRequiredView(source, R.id.app_name, "field 'mAppName'"), R.id.app_name, "field 'mAppName'");
    target.mProgress = finder.castView(finder.findRequiredView(source, R.id.progress, "field 'mProgress'"), R.id.progress, "field 'mProgress'");
    target.mOkBtn = finder.castView(finder.findRequiredView(source, R.id.ok_btn, "field 'mOkBtn'"), R.id.ok_btn, "field 'mOkBtn'");
    target.mBtnLayout = finder.castView(finder.findRequiredView(source, R.id.btn_layout, "field 'mBtnLayout'"), R.id.btn_layout, "field 'mBtnLayout'");
    target.mResultText = finder.castView(finder.findRequiredView(source, R.id.result_text, "field 'mResultText'"), R.id.result_text, "field 'mResultText'");
    target.rootContainer = finder.castView(finder.findRequiredView(source, R.id.rootContainer, "field 'rootContainer'"), R.id.rootContainer, "field 'rootContainer'");
  }

  @Override public void unbind(T target) {
    target.mAppIcon = null;
    target.mAppName = null;
    target.mProgress = null;
    target.mOkBtn = null;
    target.mBtnLayout = null;
    target.mResultText = null;
    target.rootContainer = null;
  }
}
