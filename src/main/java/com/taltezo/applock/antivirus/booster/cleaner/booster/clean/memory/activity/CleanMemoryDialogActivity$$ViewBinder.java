/*
 * ButterKnife binder that looks up three required views by id in the inflated layout and casts
 * them into CleanMemoryDialogActivity's fields; unbind clears the same three fields.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;

public class CleanMemoryDialogActivity$$ViewBinder<T extends com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.activity.CleanMemoryDialogActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field in its message, if the layout has no view
    // with this id.
    view = finder.findRequiredView(source, R.id.tv_ok, "field 'mTvOk'");
    target.mTvOk = finder.castView(view, R.id.tv_ok, "field 'mTvOk'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose'");
    target.mIvClose = finder.castView(view, R.id.iv_close, "field 'mIvClose'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'mTvMessage'");
    target.mTvMessage = finder.castView(view, R.id.tv_message, "field 'mTvMessage'");
  }

  @Override public void unbind(T target) {
    target.mTvOk = null;
    target.mIvClose = null;
    target.mTvMessage = null;
  }
}
