/*
 * Connects the views of the no-charging screen layout to ScreenNoChargingActivity's fields. bind
 * finds each required view by id in source, casts it to the field's type and stores it on the
 * target. It also wires four of those views to the target's single onViewClicked method through
 * debouncing listeners. unbind clears the same eleven fields, so it belongs after bind, once the
 * target no longer needs its views.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.view.SildingFinishLayout;

public class ScreenNoChargingActivity$$ViewBinder<T extends com.taltezo.applock.antivirus.booster.cleaner.booster.activity.ScreenNoChargingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is absent, so a layout
        // missing any of these ids stops bind at the first missing one. The local view is reused
        // for each view that also needs a click listener.
        view = finder.findRequiredView(source, R.id.iv_asnc_setting, "field 'ivAsncSetting' and method 'onViewClicked'");
        target.ivAsncSetting = finder.castView(view, R.id.iv_asnc_setting, "field 'ivAsncSetting'");
        // DebouncingOnClickListener drops clicks that follow one another before clicks are
        // re-enabled on the main thread, so a quick double tap reaches onViewClicked once. All
        // four listeners call the same method, which tells the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without click handling are found and cast in one expression. The cast fails if the
        // layout element is not of the field's declared type.
        target.tvAsncTimeH1 = finder.castView(finder.findRequiredView(source, R.id.tv_asnc_time_h1, "field 'tvAsncTimeH1'"), R.id.tv_asnc_time_h1, "field 'tvAsncTimeH1'");
        target.tvAsncTimeOther1 = finder.castView(finder.findRequiredView(source, R.id.tv_asnc_time_other1, "field 'tvAsncTimeOther1'"), R.id.tv_asnc_time_other1, "field 'tvAsncTimeOther1'");
        target.tvAsncTimeOther2 = finder.castView(finder.findRequiredView(source, R.id.tv_asnc_time_other2, "field 'tvAsncTimeOther2'"), R.id.tv_asnc_time_other2, "field 'tvAsncTimeOther2'");
        target.flGoogleMar10 = finder.castView(finder.findRequiredView(source, R.id.fl_google_mar10, "field 'flGoogleMar10'"), R.id.fl_google_mar10, "field 'flGoogleMar10'");
        target.slideFinshLayout = finder.castView(finder.findRequiredView(source, R.id.slide_finsh_layout, "field 'slideFinshLayout'"), R.id.slide_finsh_layout, "field 'slideFinshLayout'");
        view = finder.findRequiredView(source, R.id.ll_asnc_antivirus, "field 'llAsncAntivirus' and method 'onViewClicked'");
        target.llAsncAntivirus = finder.castView(view, R.id.ll_asnc_antivirus, "field 'llAsncAntivirus'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_asnc_junkclean, "field 'llAsncJunkclean' and method 'onViewClicked'");
        target.llAsncJunkclean = finder.castView(view, R.id.ll_asnc_junkclean, "field 'llAsncJunkclean'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.imageView4 = finder.castView(finder.findRequiredView(source, R.id.imageView4, "field 'imageView4'"), R.id.imageView4, "field 'imageView4'");
        view = finder.findRequiredView(source, R.id.ll_asnc_boost, "field 'llAsncBoost' and method 'onViewClicked'");
        target.llAsncBoost = finder.castView(view, R.id.ll_asnc_boost, "field 'llAsncBoost'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.scSrceenToggle = finder.castView(finder.findRequiredView(source, R.id.sc_srceen_toggle, "field 'scSrceenToggle'"), R.id.sc_srceen_toggle, "field 'scSrceenToggle'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listeners set in bind stay attached to
        // the views.
        target.ivAsncSetting = null;
        target.tvAsncTimeH1 = null;
        target.tvAsncTimeOther1 = null;
        target.tvAsncTimeOther2 = null;
        target.flGoogleMar10 = null;
        target.slideFinshLayout = null;
        target.llAsncAntivirus = null;
        target.llAsncJunkclean = null;
        target.imageView4 = null;
        target.llAsncBoost = null;
        target.scSrceenToggle = null;
    }
}
