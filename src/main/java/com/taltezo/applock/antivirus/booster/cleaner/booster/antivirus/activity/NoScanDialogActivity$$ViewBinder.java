/*
 * Puts the three views of NoScanDialogActivity's layout into its fields by id and clears them
 * again on unbind. bind only works after the layout has been set, because every lookup is
 * required.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;

public class NoScanDialogActivity$$ViewBinder<T extends NoScanDialogActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required lookup fails with the quoted field name when the id is absent, so the field
        // is never left null.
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
