/*
 * Connects a PhoneAndImageLockActivity to its layout. bind finds the tab bar, view pager and
 * toolbar by resource id, casts each to its field's type and stores it on the target, failing if
 * any is missing or of the wrong type. unbind clears the same three fields.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;

public class PhoneAndImageLockActivity$$ViewBinder<T extends PhoneAndImageLockActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tl_apail_title, "field 'tlApailTitle'");
    target.tlApailTitle = finder.castView(view, R.id.tl_apail_title, "field 'tlApailTitle'");
    view = finder.findRequiredView(source, R.id.vp_apail, "field 'vpApail'");
    target.vpApail = finder.castView(view, R.id.vp_apail, "field 'vpApail'");
    view = finder.findRequiredView(source, R.id.toobar, "field 'toobar'");
    target.toobar = finder.castView(view, R.id.toobar, "field 'toobar'");
  }

  @Override public void unbind(T target) {
    target.tlApailTitle = null;
    target.vpApail = null;
    target.toobar = null;
  }
}
