/*
 * Binds the three views of PromptPasswordlockActivity by id into its fields, and clears them again
 * on unbind.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;

public class PromptPasswordlockActivity$$ViewBinder<T extends PromptPasswordlockActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source view, so all three ids must
    // exist in the bound layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.appBarLayout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.appBarLayout, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.bt_bepair, "field 'mBtBepair'");
    target.mBtBepair = finder.castView(view, R.id.bt_bepair, "field 'mBtBepair'");
  }

  /**
   * Nulls the fields so the activity no longer holds references to its views.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mBtBepair = null;
  }
}
