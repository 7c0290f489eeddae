/*
 * Connects a Main_Scan_Result activity to its layout. bind looks up each view by resource id
 * through the Finder, casts it to the target field's type, stores it on the target, and wires a
 * click handler for the recommendation card. unbind clears the same fields. bind must run after
 * the layout is on the source, since every lookup here is required.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;

public class Main_Scan_Result$$ViewBinder<T extends Main_Scan_Result> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so the
    // layout must contain every id bound here. castView then reports the same description if the
    // view's class does not match the field.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_titile_main, "field 'tvTitileMain'");
    target.tvTitileMain = finder.castView(view, R.id.tv_titile_main, "field 'tvTitileMain'");
    view = finder.findRequiredView(source, R.id.iv_fullscan, "field 'ivFullscan'");
    target.ivFullscan = finder.castView(view, R.id.iv_fullscan, "field 'ivFullscan'");
    view = finder.findRequiredView(source, R.id.rl_tool, "field 'rlTool'");
    target.rlTool = finder.castView(view, R.id.rl_tool, "field 'rlTool'");
    view = finder.findRequiredView(source, R.id.iv_flag, "field 'ivFlag'");
    target.ivFlag = finder.castView(view, R.id.iv_flag, "field 'ivFlag'");
    view = finder.findRequiredView(source, R.id.tv_flag, "field 'tvFlag'");
    target.tvFlag = finder.castView(view, R.id.tv_flag, "field 'tvFlag'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.bt_removeall, "field 'btRemoveall'");
    target.btRemoveall = finder.castView(view, R.id.bt_removeall, "field 'btRemoveall'");
    view = finder.findRequiredView(source, R.id.cd_viruslist, "field 'cdViruslist'");
    target.cdViruslist = finder.castView(view, R.id.cd_viruslist, "field 'cdViruslist'");
    view = finder.findRequiredView(source, R.id.ad_daily_view, "field 'adDailyView'");
    target.adDailyView = finder.castView(view, R.id.ad_daily_view, "field 'adDailyView'");
    view = finder.findRequiredView(source, R.id.cd_daily_showadv, "field 'cdDailyShowadv'");
    target.cdDailyShowadv = finder.castView(view, R.id.cd_daily_showadv, "field 'cdDailyShowadv'");
    // The description names both the field and onViewClicked because this one lookup serves the
    // field assignment and the click listener below.
    view = finder.findRequiredView(source, R.id.cv_recomment_superclean, "field 'cvRecommentSuperclean' and method 'onViewClicked'");
    target.cvRecommentSuperclean = finder.castView(view, R.id.cv_recomment_superclean, "field 'cvRecommentSuperclean'");
    // The debouncing listener ignores clicks that follow too quickly, so one rapid double tap does
    // not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_sr_bottom, "field 'llSrBottom'");
    target.llSrBottom = finder.castView(view, R.id.ll_sr_bottom, "field 'llSrBottom'");
    view = finder.findRequiredView(source, R.id.view_sr_bottom, "field 'viewSrBottom'");
    // No cast is needed because viewSrBottom is declared as a plain View.
    target.viewSrBottom = view;
  }

  @Override public void unbind(T target) {
    // Only the field references are cleared; the click listener set in bind stays attached to the
    // recommendation card view.
    target.ivBack = null;
    target.tvTitileMain = null;
    target.ivFullscan = null;
    target.rlTool = null;
    target.ivFlag = null;
    target.tvFlag = null;
    target.rv = null;
    target.btRemoveall = null;
    target.cdViruslist = null;
    target.adDailyView = null;
    target.cdDailyShowadv = null;
    target.cvRecommentSuperclean = null;
    target.llSrBottom = null;
    target.viewSrBottom = null;
  }
}
