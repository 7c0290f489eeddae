package com.taltezo.applock.antivirus.booster.cleaner.booster.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;

public class InstallAppScanActivity$$ViewBinder<T extends InstallAppScanActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mAppIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.app_icon, "field 'mAppIcon'"), R.id.app_icon, "field 'mAppIcon'");
    target.mAppName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.app_name, "field 'mAppName'"), R.id.app_name, "field 'mAppName'");
    target.mProgress = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progress, "field 'mProgress'"), R.id.progress, "field 'mProgress'");
    target.mOkBtn = (Button) finder.castView((View) finder.findRequiredView(source, R.id.ok_btn, "field 'mOkBtn'"), R.id.ok_btn, "field 'mOkBtn'");
    target.mBtnLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.btn_layout, "field 'mBtnLayout'"), R.id.btn_layout, "field 'mBtnLayout'");
    target.mResultText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.result_text, "field 'mResultText'"), R.id.result_text, "field 'mResultText'");
    target.rootContainer = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rootContainer, "field 'rootContainer'"), R.id.rootContainer, "field 'rootContainer'");
  }

  /**
   * Nulls the same seven fields so the activity stops holding views; keep this list in step with
   * bind.
   */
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
