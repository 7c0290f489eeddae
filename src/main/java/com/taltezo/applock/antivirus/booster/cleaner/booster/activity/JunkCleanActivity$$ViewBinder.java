/*
 * Connects JunkCleanActivity's view fields to the views in its inflated layout, and clears them
 * again. bind looks up each required id in source through the ButterKnife Finder, casts the view
 * to the field's declared type and stores it on the target. For the recommendation card it also
 * attaches a click listener that calls target.onViewClicked(). unbind sets back to null every
 * field that bind assigned.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.activity;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.view.WaveView;
import com.taltezo.applock.antivirus.booster.cleaner.booster.view.cleanview.CheckView;
import com.taltezo.applock.antivirus.booster.cleaner.booster.view.cleanview.countview.CounterView;

/**
 * Generic in T, so a subclass of JunkCleanActivity can be bound as well. It writes the activity's
 * package-private fields directly, so it has to live in the same package as the activity.
 */
public class JunkCleanActivity$$ViewBinder<T extends JunkCleanActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * source is whatever the Finder searches, such as the activity or a root view. Each lookup
     * pairs findRequiredView with castView. The quoted text names the field in the error that is
     * thrown when the id is absent or the view has another type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. It only carries the found view into castView, and
        // once into setOnClickListener.
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view = (View) finder.findRequiredView(source, R.id.tv_titile_main, "field 'tvTitileMain'");
        target.tvTitileMain = (TextView) finder.castView(view, R.id.tv_titile_main, "field 'tvTitileMain'");
        view = (View) finder.findRequiredView(source, R.id.rl_tool, "field 'rlTool'");
        target.rlTool = (RelativeLayout) finder.castView(view, R.id.rl_tool, "field 'rlTool'");
        view = (View) finder.findRequiredView(source, R.id.tv_clean_size, "field 'tvCleanSize'");
        // CounterView here, and CheckView and WaveView below, are project views. The layout must
        // declare these exact types at these ids, or castView throws.
        target.tvCleanSize = (CounterView) finder.castView(view, R.id.tv_clean_size, "field 'tvCleanSize'");
        view = (View) finder.findRequiredView(source, R.id.tv_clean_size_type, "field 'tvCleanSizeType'");
        target.tvCleanSizeType = (TextView) finder.castView(view, R.id.tv_clean_size_type, "field 'tvCleanSizeType'");
        view = (View) finder.findRequiredView(source, R.id.flyt_cleanable_size, "field 'flytCleanableSize'");
        target.flytCleanableSize = (RelativeLayout) finder.castView(view, R.id.flyt_cleanable_size, "field 'flytCleanableSize'");
        view = (View) finder.findRequiredView(source, R.id.tv_scan_dir, "field 'tvScanDir'");
        target.tvScanDir = (TextView) finder.castView(view, R.id.tv_scan_dir, "field 'tvScanDir'");
        view = (View) finder.findRequiredView(source, R.id.rlyt_clean_junk_size_header, "field 'rlytCleanJunkSizeHeader'");
        target.rlytCleanJunkSizeHeader = (RelativeLayout) finder.castView(view, R.id.rlyt_clean_junk_size_header, "field 'rlytCleanJunkSizeHeader'");
        view = (View) finder.findRequiredView(source, R.id.rlyt_clean_junk_header, "field 'rlytCleanJunkHeader'");
        target.rlytCleanJunkHeader = (RelativeLayout) finder.castView(view, R.id.rlyt_clean_junk_header, "field 'rlytCleanJunkHeader'");
        view = (View) finder.findRequiredView(source, R.id.llyt_clean_item, "field 'llytCleanItem'");
        target.llytCleanItem = (LinearLayout) finder.castView(view, R.id.llyt_clean_item, "field 'llytCleanItem'");
        view = (View) finder.findRequiredView(source, R.id.sv_clean_item, "field 'svCleanItem'");
        target.svCleanItem = (ScrollView) finder.castView(view, R.id.sv_clean_item, "field 'svCleanItem'");
        view = (View) finder.findRequiredView(source, R.id.fl_junk_content_part, "field 'flJunkContentPart'");
        target.flJunkContentPart = (FrameLayout) finder.castView(view, R.id.fl_junk_content_part, "field 'flJunkContentPart'");
        view = (View) finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
        target.llContent = (LinearLayout) finder.castView(view, R.id.ll_content, "field 'llContent'");
        view = (View) finder.findRequiredView(source, R.id.btn_junk_clean, "field 'btnJunkClean'");
        target.btnJunkClean = (Button) finder.castView(view, R.id.btn_junk_clean, "field 'btnJunkClean'");
        view = (View) finder.findRequiredView(source, R.id.btn_junk_clean_comp, "field 'btnJunkCleanComp'");
        target.btnJunkCleanComp = (Button) finder.castView(view, R.id.btn_junk_clean_comp, "field 'btnJunkCleanComp'");
        view = (View) finder.findRequiredView(source, R.id.btn_junk_scan_stop, "field 'btnJunkScanStop'");
        target.btnJunkScanStop = (Button) finder.castView(view, R.id.btn_junk_scan_stop, "field 'btnJunkScanStop'");
        view = (View) finder.findRequiredView(source, R.id.rlBtnBg, "field 'rlBtnBg'");
        target.rlBtnBg = (RelativeLayout) finder.castView(view, R.id.rlBtnBg, "field 'rlBtnBg'");
        view = (View) finder.findRequiredView(source, R.id.rl_content, "field 'rlContent'");
        target.rlContent = (RelativeLayout) finder.castView(view, R.id.rl_content, "field 'rlContent'");
        view = (View) finder.findRequiredView(source, R.id.tv_clean_finish_size2, "field 'tvCleanFinishSize2'");
        target.tvCleanFinishSize2 = (TextView) finder.castView(view, R.id.tv_clean_finish_size2, "field 'tvCleanFinishSize2'");
        view = (View) finder.findRequiredView(source, R.id.tv_clean_finish_size, "field 'tvCleanFinishSize'");
        target.tvCleanFinishSize = (TextView) finder.castView(view, R.id.tv_clean_finish_size, "field 'tvCleanFinishSize'");
        view = (View) finder.findRequiredView(source, R.id.ll_custom_dialog, "field 'llCustomDialog'");
        target.llCustomDialog = (LinearLayout) finder.castView(view, R.id.ll_custom_dialog, "field 'llCustomDialog'");
        view = (View) finder.findRequiredView(source, R.id.iv_clean_finish_cir, "field 'ivCleanFinishCir'");
        target.ivCleanFinishCir = (ImageView) finder.castView(view, R.id.iv_clean_finish_cir, "field 'ivCleanFinishCir'");
        view = (View) finder.findRequiredView(source, R.id.iv_clean_finish_ok, "field 'ivCleanFinishOk'");
        target.ivCleanFinishOk = (ImageView) finder.castView(view, R.id.iv_clean_finish_ok, "field 'ivCleanFinishOk'");
        view = (View) finder.findRequiredView(source, R.id.check_view, "field 'checkView'");
        target.checkView = (CheckView) finder.castView(view, R.id.check_view, "field 'checkView'");
        view = (View) finder.findRequiredView(source, R.id.ll_clean_bootom_finish_new, "field 'llCleanBootomFinishNew'");
        target.llCleanBootomFinishNew = (LinearLayout) finder.castView(view, R.id.ll_clean_bootom_finish_new, "field 'llCleanBootomFinishNew'");
        view = (View) finder.findRequiredView(source, R.id.fl_junk_finish, "field 'flJunkFinish'");
        target.flJunkFinish = (LinearLayout) finder.castView(view, R.id.fl_junk_finish, "field 'flJunkFinish'");
        view = (View) finder.findRequiredView(source, R.id.fl_google_mar10, "field 'flGoogleMar10'");
        target.flGoogleMar10 = (FrameLayout) finder.castView(view, R.id.fl_google_mar10, "field 'flGoogleMar10'");
        view = (View) finder.findRequiredView(source, R.id.wv_clean, "field 'wvClean'");
        target.wvClean = (WaveView) finder.castView(view, R.id.wv_clean, "field 'wvClean'");
        // This description also names the onViewClicked method, so a missing card is reported as
        // needed by both the field and the click handler.
        view = (View) finder.findRequiredView(source, R.id.cv_recomment_superclean, "field 'cvRecommentSuperclean' and method 'onViewClicked'");
        target.cvRecommentSuperclean = (CardView) finder.castView(view, R.id.cv_recomment_superclean, "field 'cvRecommentSuperclean'");
        // The listener goes on the found View itself, not on the cast field.
        // DebouncingOnClickListener ignores further clicks until a re-enable it posts to the main
        // thread has run, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                // target is the final parameter captured by the anonymous class, so the listener
                // keeps a reference to the activity for as long as the card view holds the
                // listener.
                target.onViewClicked();
            }
        });
        // Each lookup is independent of the others, so binding this field after the listener
        // changes nothing for the earlier fields.
        view = (View) finder.findRequiredView(source, R.id.ll_cf_topcolor, "field 'llCfTopcolor'");
        target.llCfTopcolor = (LinearLayout) finder.castView(view, R.id.ll_cf_topcolor, "field 'llCfTopcolor'");
    }

    /**
     * Only the fields are cleared. The click listener set on the card during bind stays attached
     * to the view.
     */
    @Override
    public void unbind(T target) {
        // After this, activity code that reads these @Bind fields sees null. The private fields
        // that the activity's bindViews filled from the same ids keep their references.
        target.ivBack = null;
        target.tvTitileMain = null;
        target.rlTool = null;
        target.tvCleanSize = null;
        target.tvCleanSizeType = null;
        target.flytCleanableSize = null;
        target.tvScanDir = null;
        target.rlytCleanJunkSizeHeader = null;
        target.rlytCleanJunkHeader = null;
        target.llytCleanItem = null;
        target.svCleanItem = null;
        target.flJunkContentPart = null;
        target.llContent = null;
        target.btnJunkClean = null;
        target.btnJunkCleanComp = null;
        target.btnJunkScanStop = null;
        target.rlBtnBg = null;
        target.rlContent = null;
        target.tvCleanFinishSize2 = null;
        target.tvCleanFinishSize = null;
        target.llCustomDialog = null;
        target.ivCleanFinishCir = null;
        target.ivCleanFinishOk = null;
        target.checkView = null;
        target.llCleanBootomFinishNew = null;
        target.flJunkFinish = null;
        target.flGoogleMar10 = null;
        target.wvClean = null;
        target.cvRecommentSuperclean = null;
        target.llCfTopcolor = null;
    }
}
