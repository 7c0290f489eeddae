/*
 * Binds each view field of a CleanMemoryActivity to the view with the matching resource id under
 * the given source, and clears those fields again on unbind. bind looks up each id with
 * findRequiredView, passing a field description for its error message, and castView then returns
 * the view as the field's declared type. unbind sets the same twenty fields back to null without
 * any lookup. Both methods list the same fields, so a field added to the activity needs an entry
 * in each.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.view.ProgressBarCircularIndeterminate;
import com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.view.RiseNumberTextView;
import com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.view.WaveView;

/**
 * The type bound lets one binder serve the activity and its subclasses; it writes only the
 * package-visible fields the activity declares, which this class can reach because it sits in the
 * same package.
 */
public class CleanMemoryActivity$$ViewBinder<T extends CleanMemoryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in a fixed order, and ButterKnife's required lookup throws when an id has no view
   * under source, so every field after the missing one stays unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument is used only to name the field in the error message if the lookup or the
    // cast fails.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    // castView takes its target type from the assignment, so changing a field's declared type
    // changes the cast with no edit here.
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.app_bar_layout, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.wv, "field 'mWv'");
    target.mWv = finder.castView(view, R.id.wv, "field 'mWv'");
    view = finder.findRequiredView(source, R.id.tv_memory, "field 'mTvMemory'");
    target.mTvMemory = finder.castView(view, R.id.tv_memory, "field 'mTvMemory'");
    view = finder.findRequiredView(source, R.id.tv_memory_message, "field 'mTvMemoryMessage'");
    target.mTvMemoryMessage = finder.castView(view, R.id.tv_memory_message, "field 'mTvMemoryMessage'");
    view = finder.findRequiredView(source, R.id.ll_clean, "field 'mLlClean'");
    target.mLlClean = finder.castView(view, R.id.ll_clean, "field 'mLlClean'");
    view = finder.findRequiredView(source, R.id.lv_process, "field 'mLvProcess'");
    target.mLvProcess = finder.castView(view, R.id.lv_process, "field 'mLvProcess'");
    view = finder.findRequiredView(source, R.id.process_pb_loading, "field 'mProcessPbLoading'");
    target.mProcessPbLoading = finder.castView(view, R.id.process_pb_loading, "field 'mProcessPbLoading'");
    view = finder.findRequiredView(source, R.id.rl_process_loading, "field 'mRlProcessLoading'");
    target.mRlProcessLoading = finder.castView(view, R.id.rl_process_loading, "field 'mRlProcessLoading'");
    view = finder.findRequiredView(source, R.id.fl_item_content, "field 'mFlItemContent'");
    target.mFlItemContent = finder.castView(view, R.id.fl_item_content, "field 'mFlItemContent'");
    view = finder.findRequiredView(source, R.id.tv_clean_up, "field 'mTvCleanUp'");
    target.mTvCleanUp = finder.castView(view, R.id.tv_clean_up, "field 'mTvCleanUp'");
    view = finder.findRequiredView(source, R.id.rl_clean, "field 'mRlClean'");
    target.mRlClean = finder.castView(view, R.id.rl_clean, "field 'mRlClean'");
    view = finder.findRequiredView(source, R.id.tv_ad_success, "field 'mTvAdSuccess'");
    target.mTvAdSuccess = finder.castView(view, R.id.tv_ad_success, "field 'mTvAdSuccess'");
    view = finder.findRequiredView(source, R.id.ll_second_in_rocket, "field 'mLlSecondInRocket'");
    target.mLlSecondInRocket = finder.castView(view, R.id.ll_second_in_rocket, "field 'mLlSecondInRocket'");
    view = finder.findRequiredView(source, R.id.rl_ad_top, "field 'mRlAdTop'");
    target.mRlAdTop = finder.castView(view, R.id.rl_ad_top, "field 'mRlAdTop'");
    view = finder.findRequiredView(source, R.id.ad_view_1, "field 'mAdView1'");
    target.mAdView1 = finder.castView(view, R.id.ad_view_1, "field 'mAdView1'");
    view = finder.findRequiredView(source, R.id.tv_flash_install, "field 'mTvFlashInstall'");
    target.mTvFlashInstall = finder.castView(view, R.id.tv_flash_install, "field 'mTvFlashInstall'");
    view = finder.findRequiredView(source, R.id.ll_flash_ad, "field 'mLlFlashAd'");
    target.mLlFlashAd = finder.castView(view, R.id.ll_flash_ad, "field 'mLlFlashAd'");
    view = finder.findRequiredView(source, R.id.ll_ad, "field 'mLlAd'");
    target.mLlAd = finder.castView(view, R.id.ll_ad, "field 'mLlAd'");
    view = finder.findRequiredView(source, R.id.sv_ad, "field 'mSvAd'");
    target.mSvAd = finder.castView(view, R.id.sv_ad, "field 'mSvAd'");
  }

  /**
   * Clearing the references stops the activity from holding the views after unbinding; no source
   * is needed because nothing is looked up.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mWv = null;
    target.mTvMemory = null;
    target.mTvMemoryMessage = null;
    target.mLlClean = null;
    target.mLvProcess = null;
    target.mProcessPbLoading = null;
    target.mRlProcessLoading = null;
    target.mFlItemContent = null;
    target.mTvCleanUp = null;
    target.mRlClean = null;
    target.mTvAdSuccess = null;
    target.mLlSecondInRocket = null;
    target.mRlAdTop = null;
    target.mAdView1 = null;
    target.mTvFlashInstall = null;
    target.mLlFlashAd = null;
    target.mLlAd = null;
    target.mSvAd = null;
  }
}
