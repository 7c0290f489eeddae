/*
 * Implements ButterKnife.ViewBinder for SlidingLockActivity. bind finds each view by resource id
 * in the source, casts it and assigns it straight to the matching package-visible field of the
 * target. unbind sets the same thirteen fields back to null. Field names and ids here must match
 * the @Bind declarations in the activity.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;

public class SlidingLockActivity$$ViewBinder<T extends SlidingLockActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from the layout, and castView throws when the
   * view has the wrong type. Either way the quoted field description goes into the error, so
   * removing an id from the layout breaks binding at start-up.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each value is consumed by the cast on the next line.
    View view;
    view = finder.findRequiredView(source, R.id.iv_setting_lock, "field 'mIvSettingLock'");
    // The cast target comes from the field's declared type, for example ImageView for
    // mIvSettingLock.
    target.mIvSettingLock = finder.castView(view, R.id.iv_setting_lock, "field 'mIvSettingLock'");
    view = finder.findRequiredView(source, R.id.tv_time_lock, "field 'mTvTimeLock'");
    target.mTvTimeLock = finder.castView(view, R.id.tv_time_lock, "field 'mTvTimeLock'");
    view = finder.findRequiredView(source, R.id.tv_data_lock, "field 'mTvDataLock'");
    target.mTvDataLock = finder.castView(view, R.id.tv_data_lock, "field 'mTvDataLock'");
    view = finder.findRequiredView(source, R.id.crpv_ram_lock, "field 'mCrpvRamLock'");
    target.mCrpvRamLock = finder.castView(view, R.id.crpv_ram_lock, "field 'mCrpvRamLock'");
    view = finder.findRequiredView(source, R.id.fl_activity_screen_ram_lock, "field 'mFlActivityScreenRamLock'");
    target.mFlActivityScreenRamLock = finder.castView(view, R.id.fl_activity_screen_ram_lock, "field 'mFlActivityScreenRamLock'");
    view = finder.findRequiredView(source, R.id.battery_lock, "field 'mBattery_view'");
    // The assignment uses the activity's field name, mBattery_view, exactly as written, so
    // renaming it in one place requires the same change in the other.
    target.mBattery_view = finder.castView(view, R.id.battery_lock, "field 'mBattery_view'");
    view = finder.findRequiredView(source, R.id.tv_battery_lock, "field 'mTvBatteryLock'");
    target.mTvBatteryLock = finder.castView(view, R.id.tv_battery_lock, "field 'mTvBatteryLock'");
    view = finder.findRequiredView(source, R.id.fl_activity_screen_elec_lock, "field 'mFlActivityScreenElecLock'");
    target.mFlActivityScreenElecLock = finder.castView(view, R.id.fl_activity_screen_elec_lock, "field 'mFlActivityScreenElecLock'");
    view = finder.findRequiredView(source, R.id.crpv_storage_lock, "field 'mCrpvStorageLock'");
    target.mCrpvStorageLock = finder.castView(view, R.id.crpv_storage_lock, "field 'mCrpvStorageLock'");
    view = finder.findRequiredView(source, R.id.fl_activity_screen_stor_lock, "field 'mFlActivityScreenStorLock'");
    target.mFlActivityScreenStorLock = finder.castView(view, R.id.fl_activity_screen_stor_lock, "field 'mFlActivityScreenStorLock'");
    view = finder.findRequiredView(source, R.id.adView_lock, "field 'mAdViewLock'");
    target.mAdViewLock = finder.castView(view, R.id.adView_lock, "field 'mAdViewLock'");
    view = finder.findRequiredView(source, R.id.ll_activity_screen_lock, "field 'mLlActivityScreenLock'");
    target.mLlActivityScreenLock = finder.castView(view, R.id.ll_activity_screen_lock, "field 'mLlActivityScreenLock'");
    // This id and field are bound under their own spelling, which differs from the SlidingFinish
    // form some readers expect. It must stay identical to the layout and the activity.
    view = finder.findRequiredView(source, R.id.sildingFinishLayout_lock, "field 'mSildingFinishLayoutLock'");
    target.mSildingFinishLayoutLock = finder.castView(view, R.id.sildingFinishLayout_lock, "field 'mSildingFinishLayoutLock'");
  }

  /**
   * Only the field references are cleared. The views themselves and the listeners set on them are
   * left as they are.
   */
  @Override public void unbind(T target) {
    target.mIvSettingLock = null;
    target.mTvTimeLock = null;
    target.mTvDataLock = null;
    target.mCrpvRamLock = null;
    target.mFlActivityScreenRamLock = null;
    target.mBattery_view = null;
    target.mTvBatteryLock = null;
    target.mFlActivityScreenElecLock = null;
    target.mCrpvStorageLock = null;
    target.mFlActivityScreenStorLock = null;
    target.mAdViewLock = null;
    target.mLlActivityScreenLock = null;
    target.mSildingFinishLayoutLock = null;
  }
}
