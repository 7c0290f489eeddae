/*
 * Fills the fragment's rvAppList field from the inflated layout during bind, and sets it back to
 * null in unbind so the fragment stops referencing the view.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;

/**
 * Binds rvAppList to R.id.app_list. findRequiredView fails when that view is missing.
 */
public class AppLockFragment$$ViewBinder<T extends AppLockFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.app_list, "field 'rvAppList'");
        // castView returns the found view typed as the field's RecyclerView.
        target.rvAppList = finder.castView(view, R.id.app_list, "field 'rvAppList'");
    }

    @Override public void unbind(T target) {
        target.rvAppList = null;
    }
}
