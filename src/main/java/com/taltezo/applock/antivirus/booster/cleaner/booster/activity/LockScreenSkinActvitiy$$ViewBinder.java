/*
 * Fills the six view fields of LockScreenSkinActvitiy from views looked up by resource id in the
 * given source, and clears them again. For each field, bind first calls findRequiredView and then
 * castView, which converts the view to the field's declared type. The quoted text passed to both
 * calls names the field. unbind sets the same six fields to null, so the target stops holding the
 * views.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;

public class LockScreenSkinActvitiy$$ViewBinder<T extends LockScreenSkinActvitiy> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.sw_enable_lockscreen, "field 'swEnableLockscreen'");
    target.swEnableLockscreen = finder.castView(view, R.id.sw_enable_lockscreen, "field 'swEnableLockscreen'");
    view = finder.findRequiredView(source, R.id.tv_switch, "field 'tvSwitch'");
    target.tvSwitch = finder.castView(view, R.id.tv_switch, "field 'tvSwitch'");
    view = finder.findRequiredView(source, R.id.fl_google_mar10, "field 'flGoogleMar10'");
    target.flGoogleMar10 = finder.castView(view, R.id.fl_google_mar10, "field 'flGoogleMar10'");
    view = finder.findRequiredView(source, R.id.rv_lock, "field 'rvLock'");
    target.rvLock = finder.castView(view, R.id.rv_lock, "field 'rvLock'");
    view = finder.findRequiredView(source, R.id.srl, "field 'srl'");
    target.srl = finder.castView(view, R.id.srl, "field 'srl'");
  }

  /**
   * Sets to null exactly the fields that bind assigned; a field added to bind needs a matching
   * line here.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.swEnableLockscreen = null;
    target.tvSwitch = null;
    target.flGoogleMar10 = null;
    target.rvLock = null;
    target.srl = null;
  }
}
