/*
 * Scans for junk files, lets the user delete the selected ones, and then plays a chain of
 * animations that ends in a result page with ads and a recommendation card. onCreate wires the
 * views, builds four CleanItemRow rows that share one JunkScanner, and starts the scan. Scanner
 * callbacks post messages to uiHandler, which refreshes the rows, the size texts and the wave. If
 * the scan finds nothing, the finish view appears at once. Otherwise the clean button starts a
 * thread that calls clean() on each row while the counter counts down, the wave drains and the
 * rows slide out. Each animation's end listener starts the next one, ending in the slide-up result
 * panel.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.activity;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltezo.applock.antivirus.booster.cleaner.booster.AppConfig;
import com.taltezo.applock.antivirus.booster.cleaner.booster.MainActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.util.AdDisplayHelper;
import com.taltezo.applock.antivirus.booster.cleaner.booster.util.AppLauncher;
import com.taltezo.applock.antivirus.booster.cleaner.booster.batterysaver.data.StorageUtils;
import com.taltezo.applock.antivirus.booster.cleaner.booster.bean.junk.ResidualFileItem;
import com.taltezo.applock.antivirus.booster.cleaner.booster.bean.junk.SystemCacheItem;
import com.taltezo.applock.antivirus.booster.cleaner.booster.bean.junk.TempFileItem;
import com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.view.WaveAnimator;
import com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.view.WaveView;
import com.taltezo.applock.antivirus.booster.cleaner.booster.common.AntiVirusApplication;
import com.taltezo.applock.antivirus.booster.cleaner.booster.common.BaseActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.junk.JunkApkPage;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.junk.JunkScanner;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.junk.SizeFormatter;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.util.MemoryUtils;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.ConfigPrefs;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.DimensionUtils;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.EventTracker;
import com.taltezo.applock.antivirus.booster.cleaner.booster.view.cleanview.CheckView;
import com.taltezo.applock.antivirus.booster.cleaner.booster.view.cleanview.CleanItemRow;
import com.taltezo.applock.antivirus.booster.cleaner.booster.view.cleanview.countview.CounterView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own buttons through onClick, which setClickListeners registers. The recommendation
 * card's click arrives through the generated binder's listener instead.
 */
public class JunkCleanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These static fields are written in initScreenMetrics on every onCreate, so they hold the
     * values of the most recently created instance.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static float screenDensity;
    @Bind(R.id.check_view)
    CheckView checkView;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_titile_main)
    TextView tvTitileMain;
    @Bind(R.id.rl_tool)
    RelativeLayout rlTool;
    @Bind(R.id.tv_clean_size)
    CounterView tvCleanSize;
    @Bind(R.id.tv_clean_size_type)
    TextView tvCleanSizeType;
    @Bind(R.id.flyt_cleanable_size)
    RelativeLayout flytCleanableSize;
    @Bind(R.id.tv_scan_dir)
    TextView tvScanDir;
    @Bind(R.id.rlyt_clean_junk_size_header)
    RelativeLayout rlytCleanJunkSizeHeader;
    @Bind(R.id.rlyt_clean_junk_header)
    RelativeLayout rlytCleanJunkHeader;
    @Bind(R.id.llyt_clean_item)
    LinearLayout llytCleanItem;
    @Bind(R.id.sv_clean_item)
    ScrollView svCleanItem;
    @Bind(R.id.fl_junk_content_part)
    FrameLayout flJunkContentPart;
    @Bind(R.id.ll_content)
    LinearLayout llContent;
    @Bind(R.id.btn_junk_clean)
    Button btnJunkClean;
    @Bind(R.id.btn_junk_clean_comp)
    Button btnJunkCleanComp;
    @Bind(R.id.btn_junk_scan_stop)
    Button btnJunkScanStop;
    @Bind(R.id.rlBtnBg)
    RelativeLayout rlBtnBg;
    @Bind(R.id.rl_content)
    RelativeLayout rlContent;
    @Bind(R.id.tv_clean_finish_size2)
    TextView tvCleanFinishSize2;
    @Bind(R.id.tv_clean_finish_size)
    TextView tvCleanFinishSize;
    @Bind(R.id.ll_custom_dialog)
    LinearLayout llCustomDialog;
    @Bind(R.id.iv_clean_finish_cir)
    ImageView ivCleanFinishCir;
    @Bind(R.id.iv_clean_finish_ok)
    ImageView ivCleanFinishOk;
    @Bind(R.id.ll_clean_bootom_finish_new)
    LinearLayout llCleanBootomFinishNew;
    @Bind(R.id.fl_junk_finish)
    LinearLayout flJunkFinish;
    @Bind(R.id.fl_google_mar10)
    FrameLayout flGoogleMar10;
    @Bind(R.id.wv_clean)
    WaveView wvClean;
    @Bind(R.id.cv_recomment_superclean)
    CardView cvRecommentSuperclean;
    @Bind(R.id.ll_cf_topcolor)
    LinearLayout llCfTopcolor;
    private ScrollView itemScroll;
    private LinearLayout itemContainer;
    private Button cleanButton;
    private Button scanStopButton;
    private RelativeLayout contentLayout;
    private RelativeLayout toolLayout;
    private List<CleanItemRow> cleanItems;
    private JunkScanner junkScanner;
    private DecimalFormat sizeFormat;
    /**
     * Sum of the rows' selected sizes, added up in startCleaning. Once the clean button is
     * disabled, updateSizeTexts and startSizeCounter show this value.
     */
    private long totalCleanedSize;
    private WaveView waveView;
    private RelativeLayout junkHeader;
    /**
     * onCancel sets this so that later onProgress and onCancel calls post nothing. onScanProgress
     * clears it again when it runs.
     */
    private boolean scanStopped = false;
    private CounterView sizeCounter;
    private TextView sizeTypeText;
    private TextView scanDirText;
    /**
     * Message codes for uiHandler, one for each kind of update the scanner callbacks can request.
     */
    private final int MSG_UPDATE_SCAN_DIR = 0;
    private final int MSG_SCAN_COMPLETE = 1;
    private final int MSG_UPDATE_PROGRESS = 2;
    private WaveAnimator waveController;
    /**
     * Starts at 1 MiB and triples each time the scanned total passes it (1, 3, 9, 27 MiB and so
     * on). Wave updates therefore become rarer as the total grows.
     */
    private long nextThresholdBytes = 1024 * 1024;            //如果大于某个大小 心速加快
    private RelativeLayout toolBar;
    private LinearLayout finishLayout;
    private Button cleanCompButton;
    /**
     * The first child of the window's content frame, set in setupWindow. Its background is
     * switched in showResultPage.
     */
    private View contentView;            //FULLSCREEN

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activty_junknew);
        // Fills the @Bind fields. bindViews later fills the private fields from the same layout,
        // so both sets refer to the same views.
        ButterKnife.bind(this);

        // Requests a load of native ad slot 0 at startup. onScanComplete and the counter's finish
        // listener request it again only when it is not ready.
        com.bestgo.adsplugin.ads.AdController.getInstance(AntiVirusApplication.appContext).loadNativeAd(0);
        // setupWindow must follow setContentView because it takes the content frame's first child.
        // initCleanItems creates junkScanner before addItemViews and setupScanner use it.
        // setClickListeners relies on the buttons that bindViews found.
        setupWindow();
        initScreenMetrics();
        bindViews();
        initCleanItems();
        setClickListeners();
        addItemViews();
        setupScanner();
    }

    /**
     * 处理沉浸
     */
    private void setupWindow() {
        Window window = getWindow();
        // The translucent status bar lets content draw under the bar. setFitsSystemWindows pads
        // the root view below it, and the fixed background color fills the area behind the bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup content = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
        contentView = content.getChildAt(0);
        if (contentView != null) {
            contentView.setFitsSystemWindows(true);
        }
        contentView.setBackgroundColor(Color.parseColor("#ff6f00"));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void onScanProgress() {
        // Runs on uiHandler for each MSG_UPDATE_SCAN_DIR message, whether onProgress or onCancel
        // posted it.
        String dirPath = junkScanner.getCurrentPath();
        scanDirText.setText(getResources().getString(R.string.scanning_file) + dirPath);
        refreshCleanItems();
        // Clearing the flag here lets onProgress post again after a cancel has been shown.
        scanStopped = false;
        updateSizeTexts();
    }

    private void onScanComplete() {
        // The scan is over, so the stop button has nothing left to stop.
        scanStopButton.setVisibility(View.GONE);
        scanDirText.setText(R.string.junk_scan_comp);

        //更新展开面板的单一显示和数量
        for (CleanItemRow item : cleanItems) {
            item.updateSummary();
        }
        //处理数字总体变化
        updateSizeTexts();
        // A zero total skips the clean step: the finish view plays at once, and the completed
        // button takes the clean button's place.
        if (junkScanner.getTotalSize() == 0) {
            // When MemoryUtils.getCurrentValue() exceeds StorageUtils.getInstallDate(...), native
            // ad slot 0 is loaded unless it is already ready. The empty branch covers the ready
            // case.
            if (MemoryUtils.getCurrentValue() > StorageUtils.getInstallDate(getApplicationContext())) {
                if (com.bestgo.adsplugin.ads.AdController.getInstance(getApplicationContext()).isNativeAdReady(0)) {

                } else {
                    com.bestgo.adsplugin.ads.AdController.getInstance(getApplicationContext()).loadNativeAd(0);//加载广告
                }
            }
            //show finish layout
            showFinishView();
            cleanButton.setVisibility(View.GONE);
            cleanCompButton.setVisibility(View.VISIBLE);
        } else {
            cleanButton.setVisibility(View.VISIBLE);
            cleanButton.setBackgroundResource(R.drawable.button_shape);
        }
    }

    /**
     * 显示完成界面并播放完成动画
     */
    private void showFinishView() {
        // Called from onScanComplete when nothing was found, and from the counter's finish
        // listener after cleaning. Both paths then run the same chain that starts in
        // playFinishAnimation.
        contentLayout.setVisibility(View.GONE);
        finishLayout.setVisibility(View.VISIBLE);
        toolBar.setBackgroundResource(R.drawable.actionbar_background);
        playFinishAnimation();
    }

    private void playFinishAnimation() {
        // The same instance is started on both views, growing them from 20% to full size about
        // their centres. fillAfter keeps them at full size, and the listener added after start
        // still fires at its end.
        ScaleAnimation fileanim = new ScaleAnimation(0.2f, 1f, 0.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        fileanim.setFillAfter(true);
        fileanim.setDuration(AppConfig.animationDuration);
        ivCleanFinishOk.startAnimation(fileanim);
        tvCleanFinishSize.startAnimation(fileanim);
        fileanim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The check's end listener is what moves the chain on to animateToResult.
                checkView.startCheck();
                checkView.setEndListener(new CheckView.EndListener() {
                    @Override
                    public void onEnd() {

                        animateToResult();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 结果动画效果
     */
    private void animateToResult() {
        //////////////////////////////////////////////////////////////////////////////////////////////////////////
        //// 对勾回去//////

        DimensionUtils.dpToPx(AntiVirusApplication.appContext, 100);
        // The check mark moves left by to_x1 (110dp) and up by to_y1 (130dp), both converted to
        // pixels for the screen's density.
        int to_x1 = DimensionUtils.dpToPx(AntiVirusApplication.appContext, 110);
        DimensionUtils.dpToPx(AntiVirusApplication.appContext, 120);
        int to_y1 = DimensionUtils.dpToPx(AntiVirusApplication.appContext, 130);
        DimensionUtils.dpToPx(AntiVirusApplication.appContext, 140);
        //组装动画
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, -to_x1, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, -to_y1);
        animation.setFillAfter(true);
        animation.setDuration(AppConfig.animationDuration);
        animation.setInterpolator(new LinearInterpolator());
        //图片缩小
        Animation balloon = AnimationUtils.loadAnimation(AntiVirusApplication.appContext, R.anim.balloonscale3);
        balloon.setFillAfter(true);
        balloon.setInterpolator(new LinearInterpolator());
        balloon.setDuration(AppConfig.animationDuration);
        // false lets each child keep its own linear interpolator. fillAfter on the set holds the
        // check mark at its moved, scaled end position.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(true);
        animationSet.addAnimation(balloon);
        animationSet.addAnimation(animation);
        animationSet.setDuration(AppConfig.animationDuration);
        checkView.startAnimation(animationSet);

        //文本缩放消失
        ScaleAnimation biganim = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // tvCleanFinishSize shrinks to nothing about its centre while tvCleanFinishSize2, which
        // carries the same text, grows in to 90%. Every stage uses AppConfig.animationDuration, so
        // they run side by side.
        biganim.setFillAfter(true);
        biganim.setDuration(AppConfig.animationDuration);
        tvCleanFinishSize.startAnimation(biganim);

        // 缩小文本进场
        tvCleanFinishSize2.setVisibility(View.VISIBLE);
        ScaleAnimation smallanim = new ScaleAnimation(0.2f, 0.9f, 0.2f, 0.9f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        smallanim.setFillAfter(true);
        smallanim.setDuration(AppConfig.animationDuration);
        tvCleanFinishSize2.startAnimation(smallanim);
        // When the small text finishes growing, the result page starts.
        smallanim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showResultPage();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 动画执行结束后进行切换处理
     */
    private void showResultPage() {
        // Records the time the result page was reached under the key junkclean_click_time.
        ConfigPrefs.putLong(this, "junkclean_click_time", System.currentTimeMillis());
        //            uploadevent
        EventTracker.getInstance(getApplicationContext()).sendEvent("清理界面", "扫描结束弹出结果页面");

        //下方结果页面滑动展现
        llCleanBootomFinishNew.setVisibility(View.VISIBLE);
        //完成后面板进入
        int start = DimensionUtils.dpToPx(AntiVirusApplication.appContext, 620);
        int end = DimensionUtils.dpToPx(AntiVirusApplication.appContext, 170);
        // The panel moves from 620dp to 170dp below its layout position. Without fillAfter it is
        // drawn at its layout position again once the animation ends.
        TranslateAnimation finishAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, start, Animation.ABSOLUTE, end);
        finishAnimation.setDuration(AppConfig.animationDuration);
        finishAnimation.setInterpolator(new LinearInterpolator());
        llCleanBootomFinishNew.startAnimation(finishAnimation);
        finishAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //下方浮出结束后切换背景为默认
                llCfTopcolor.setBackgroundResource(R.drawable.actionbar_background);
                // After the panel has risen, the backgrounds switch. A banner ad fills
                // flGoogleMar10, a full-screen ad is requested, and the card's visibility follows
                // the isRecommend_superclean preference.
                contentView.setBackgroundResource(R.drawable.actionbar_background);
                AdDisplayHelper.showBannerAdWithTag(flGoogleMar10, "JUNK_CLEAN", 0);
                AdDisplayHelper.showFullScreenAd("junkclean全屏", 0);

                AppLauncher.updateVisibility(cvRecommentSuperclean, "isRecommend_superclean");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * clean files
     */
    private void startCleaning() {
        // Disabling the button stops a second tap from starting another clean. It also switches
        // updateSizeTexts from the scanner's total to totalCleanedSize.
        cleanButton.setEnabled(false);
        cleanButton.setBackgroundResource(R.mipmap.release_complete_bg);

        // Expanded rows are collapsed, with their arrows reset, before the rows slide out.
        for (CleanItemRow item : cleanItems) {
            if (item.expandLayout.isExpanded()) {
                item.expandLayout.collapse();
                item.arrowImage.setImageResource(R.mipmap.junk_details_open);
            }
        }

        for (CleanItemRow item : cleanItems) {
            // Adds to the existing total. For example, rows selecting 3 MB and 2 MB raise it by 5
            // MB.
            totalCleanedSize += item.getSelectedSize();
        }
        updateSizeTexts();
        // Deletion runs on its own thread while startAnimations begins at once on the calling
        // thread. The animations do not wait for the clean() calls to finish.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                // currentThreadTimeMillis counts this thread's CPU time, so the logged duration
                // leaves out time spent blocked, for example on file I/O.
                long clean_start_time = SystemClock.currentThreadTimeMillis();
                Log.w("MyFotoLog", "开始删除文件");
                for (CleanItemRow item : cleanItems) {
                    item.clean();
                }
                long clean_end_time = SystemClock.currentThreadTimeMillis();
                Log.w("MyFotoLog", "删除文件耗时" + (clean_end_time - clean_start_time));
            }
        };
        thread.start();
        startAnimations();
    }

    /**
     * 开始动画效果
     */
    private void startAnimations() {
        // The counter, the wave and the row slide run together. Only the counter's finish listener
        // goes on to the finish view.
        startSizeCounter();
        startWaveAnimation();
        animateChildren();
    }

    private void animateChildren() {
        // The loop runs from the last child, but each start delay depends only on the index, so
        // the visible order does not depend on the loop order.
        for (int i = itemContainer.getChildCount() - 1; i >= 0; i--) {
            final View child = itemContainer.getChildAt(i);
            animateChildItem(child, i);
        }
    }

    private void animateChildItem(final View child, final int j) {
        // The width is read when cleaning starts, after layout, so each row slides left by exactly
        // its own width.
        ObjectAnimator anim = ObjectAnimator.ofFloat(child, "translationX", 0, -child.getWidth());
        anim.setDuration(500);
        //startDelay的算法，第一个（最上面那个0）延迟最长，依次滑出
        int animStartDelay = (itemContainer.getChildCount() - j) * 250;
        anim.setStartDelay(animStartDelay);
        anim.start();

    }

    /**
     * 背景心速动画
     */
    private void startWaveAnimation() {
        // The wave drains from its current level to 0 over 1250ms, and then it is hidden.
        float fromProgress = waveController.getProgress();
        waveController.setFromProgress(fromProgress);
        waveController.setToProgress(0f);
        waveController.setDuration(1250);
        waveController.setOnWaveEndListener(new WaveAnimator.OnWaveEndListener() {
            @Override
            public void onWaveEnd() {
                waveView.setShowWave(false);
            }
        });
        waveController.start();
    }

    /**
     * 数字动画
     */
    private void startSizeCounter() {
        long junkSize = totalCleanedSize;
        // Auto-start is off so that the start value, end value, step and interval are all set
        // before start() runs at the end.
        sizeCounter.setAutoStart(false);
        sizeCounter.setOnTextFinishChange(new CounterView.TextFinishListener() {
            @Override
            public void onFinish() {
                // The header's background crossfades to junk_clean_bg before the finish view
                // shows.
                ColorDrawable endColor = new ColorDrawable(getResources().getColor(R.color.junk_clean_bg));
                setBackgroundWithTransition(junkHeader, endColor);

                if (MemoryUtils.getCurrentValue() > StorageUtils.getInstallDate(getApplicationContext())) {
                    if (com.bestgo.adsplugin.ads.AdController.getInstance(getApplicationContext()).isNativeAdReady(0)) {

                    } else {
                        com.bestgo.adsplugin.ads.AdController.getInstance(getApplicationContext()).loadNativeAd(0);//加载广告
                    }
                }

                //显示完成界面
                showFinishView();
            }
        });
        // Counts down from the cleaned size, in its display unit, to 0 in steps of 1/27, one step
        // every 50ms, about 1.35s in all.
        float startValue = SizeFormatter.getSizeValue(junkSize);
        sizeCounter.setStartValue(startValue);
        sizeCounter.setEndValue(0);
        //约27步递减到0
        float step = startValue / 27;
        // Example: startValue 12.5 gives 0.46296..., which rounds half-up to 0.46, so increment is
        // -0.46.
        BigDecimal bigDecimal = new BigDecimal(step);
        BigDecimal big = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        float increment = -big.floatValue();
        sizeCounter.setIncrement(increment);
        sizeCounter.setTimeInterval(50);
        sizeCounter.start();
    }

    private void setBackgroundWithTransition(View view, Drawable endColor) {
        // If the view has no background, nothing changes. Otherwise the old background crossfades
        // to the new one over 500ms.
        Drawable startColor = view.getBackground();
        if (startColor != null) {
            TransitionDrawable transition = new TransitionDrawable(
                    new Drawable[]{startColor, endColor}
            );
            view.setBackgroundDrawable(transition);
            transition.startTransition(500);
        }
    }

    private void updateWaveFromMessage(Message msg) {
        float fromProgress = waveController.getProgress();
        waveController.setFromProgress(fromProgress);
        // arg1 is a percentage. For example, 30 becomes progress 0.3, reached over 1000ms from
        // wherever the wave currently stands.
        waveController.setToProgress(0.01f * msg.arg1);
        waveController.setDuration(1000);
        waveController.start();
    }

    /**
     * 刷新cleanItems
     */
    private void refreshCleanItems() {
        for (int i = 0; i < cleanItems.size(); i++) {
            CleanItemRow item = cleanItems.get(i);
            // Each row rereads its size from the shared scanner.
            item.refreshSize();
        }
    }

    /**
     * Splits the formatted size into its letters (the unit) and everything else (the number). For
     * a string such as 12.50MB, the unit text shows MB and the counter shows 12.50. Only ASCII
     * letters are moved; spaces and other characters stay with the number. Once cleaning has
     * started (the clean button is disabled), the size is the selected size being cleaned.
     */
    private void updateSizeTexts() {
        String sizeStr = SizeFormatter.formatSize(cleanButton.isEnabled() ? junkScanner.getTotalSize() : totalCleanedSize);
        char[] sizeChars = sizeStr.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (char c : sizeChars) {
            if ('a' <= c && c <= 'z' || 'A' <= c && c <= 'Z') {
                sb.append(c);
            }
        }
        String s = "";
        if (sb != null)
            s = sb.toString();

        sizeTypeText.setText(s);
        String size = sizeStr.replaceAll("[a-zA-Z]", "");
        sizeCounter.setText(size);
        // Both finish texts get the same string, one for each stage of animateToResult.
        tvCleanFinishSize.setText(getString(R.string.cleaned) + " " + size + " " + s + " " + getString(R.string.files));
        tvCleanFinishSize2.setText(getString(R.string.cleaned) + " " + size + " " + s + " " + getString(R.string.files));
    }

    private void setupScanner() {
        itemScroll.setVisibility(View.VISIBLE);
        junkScanner.startScan();
        // The controller must exist before the listener below is set, because onProgress reads it.
        waveController = new WaveAnimator(waveView);
        junkScanner.setScanListener(new JunkScanner.ScanListener() {

            @Override
            public void onProgress() {
                if (scanStopped) {
                    return;
                }

                // ready acts as a gate. It is cleared here and set back in the else branch while
                // the total is still under the threshold. Once a progress message is posted, it
                // stays false.
                if (waveController.ready) {
                    waveController.setReady(false);
                    long currentTotal = junkScanner.getTotalSize();
                    Message msg = Message.obtain(uiHandler, MSG_UPDATE_PROGRESS);
                    if (currentTotal > nextThresholdBytes) {
                        // 频率减少为原来的1/3
                        int level = getSizeUnitLevel(nextThresholdBytes / 1024 / 1024);
                        level = level <= 7 ? level : 7;
                        msg.arg1 = level * 10;
                        nextThresholdBytes *= 3;
                        msg.sendToTarget();

                    } else {
                        waveController.setReady(true);
                    }
                }

                // Every onProgress that passes the scanStopped check also posts a directory
                // update, whether or not a wave message went out.
                Message msg = Message.obtain(uiHandler, MSG_UPDATE_SCAN_DIR);
                msg.sendToTarget();
            }

            @Override
            public void onCancel() {
                if (scanStopped) {
                    return;
                }

                // The flag is set before posting, so repeated cancels post one update until
                // onScanProgress clears the flag.
                scanStopped = true;
                Message msg = Message.obtain(uiHandler, MSG_UPDATE_SCAN_DIR);
                msg.sendToTarget();
            }

            @Override
            public void onComplete() {
                // Queued progress and directory messages are dropped first, so nothing refreshes
                // the view after the complete message.
                uiHandler.removeCallbacksAndMessages(null);
                Message msg = Message.obtain(uiHandler, MSG_SCAN_COMPLETE);
                msg.sendToTarget();
            }
        });
    }

    private void addItemViews() {
        for (int i = 0; i < cleanItems.size(); i++) {
            CleanItemRow item = cleanItems.get(i);
            itemContainer.addView(item.itemView);
        }
    }


    private void setClickListeners() {
        cleanButton.setOnClickListener(this);
        cleanCompButton.setOnClickListener(this);
        scanStopButton.setOnClickListener(this);
        toolLayout.setOnClickListener(this);
    }

    private void initCleanItems() {
        // All four rows share one JunkScanner. The list order is the order in which the rows are
        // added to itemContainer, refreshed and cleaned.
        junkScanner = new JunkScanner(this);
        cleanItems = new ArrayList<>();

        CleanItemRow systemCache = new SystemCacheItem(getBaseContext(), junkScanner);
        cleanItems.add(systemCache);

        CleanItemRow residualFile = new ResidualFileItem(getBaseContext(), junkScanner);
        cleanItems.add(residualFile);

        CleanItemRow tmpFile = new TempFileItem(getBaseContext(), junkScanner);
        cleanItems.add(tmpFile);

        CleanItemRow apkPage = new JunkApkPage(getBaseContext(), junkScanner);
        cleanItems.add(apkPage);

        sizeFormat = new DecimalFormat();
        sizeFormat.applyPattern("0.00");
    }

    private void bindViews() {
        toolLayout = (RelativeLayout) findViewById(R.id.rl_tool);
        junkHeader = (RelativeLayout) findViewById(R.id.rlyt_clean_junk_header);
        waveView = (WaveView) findViewById(R.id.wv_clean);
        sizeCounter = (CounterView) findViewById(R.id.tv_clean_size);
        sizeTypeText = (TextView) findViewById(R.id.tv_clean_size_type);
        scanDirText = (TextView) findViewById(R.id.tv_scan_dir);
        itemScroll = (ScrollView) findViewById(R.id.sv_clean_item);
        itemContainer = (LinearLayout) findViewById(R.id.llyt_clean_item);
        cleanButton = (Button) findViewById(R.id.btn_junk_clean);
        cleanCompButton = (Button) findViewById(R.id.btn_junk_clean_comp);
        scanStopButton = (Button) findViewById(R.id.btn_junk_scan_stop);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        finishLayout = (LinearLayout) findViewById(R.id.fl_junk_finish);
        toolBar = (RelativeLayout) findViewById(R.id.rl_tool);
        // The finish layout stays hidden until showFinishView.
        finishLayout.setVisibility(View.GONE);
    }

    private void initScreenMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDensity = dm.density;
    }

    private int getSizeUnitLevel(long size) {
        int level = 0;
        // Counts how many times size can be divided by 3 while the quotient stays above 1, then
        // adds one. Sizes 0 to 5 give 1, 9 gives 2, 27 gives 3 and 81 gives 4.
        while (size / 3 > 1) {
            level++;
            size /= 3;
        }
        return level + 1;
    }

    private void stopScan() {
        junkScanner.stopScan();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back area and the completed button both go through onBackPressed, which opens
            // MainActivity.
            case R.id.rl_tool:   //回到主页面
                onBackPressed();
                EventTracker.getInstance(this).sendEvent("垃圾文件清理界面", "返回");
                break;
            case R.id.btn_junk_clean:
                startCleaning();
                EventTracker.getInstance(this).sendEvent("垃圾文件清理界面", "清理");
                break;
            case R.id.btn_junk_clean_comp:
                onBackPressed();
                EventTracker.getInstance(this).sendEvent("垃圾文件清理界面", "返回");
                break;
            case R.id.btn_junk_scan_stop:
                stopScan();
                EventTracker.getInstance(this).sendEvent("垃圾文件清理界面", "停止扫描");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The scanner is stopped when the activity is destroyed. overridePendingTransition sets
        // the hold and fade_out animations for the exit.
        junkScanner.stopScan();
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }

    @OnClick(R.id.cv_recomment_superclean)
    public void onViewClicked() {
        //打开推荐应用，点击一次后下次不再弹
        AppLauncher.openApp(AppLauncher.getPackageNameById(1));
        // This is the same key that showResultPage passes to AppLauncher.updateVisibility.
        ConfigPrefs.putBoolean("isRecommend_superclean", false);
    }


    /**
     * The Handler is created without a Looper argument, so it handles messages on the thread that
     * constructs the activity. Every view update requested by the scanner callbacks passes through
     * it.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_SCAN_DIR:
                    onScanProgress();
                    break;
                case MSG_SCAN_COMPLETE:
                    onScanComplete();
                    break;
                case MSG_UPDATE_PROGRESS:
                    updateWaveFromMessage(msg);
                    break;
                default:
                    break;
            }
        }
    };

    private int pendingCount = 0;
    int cleanStep = 0;

    /**
     * super is not called, so pressing back opens MainActivity instead of the default back
     * handling.
     */
    @Override
    public void onBackPressed() {
        MainActivity.launch(this);
    }
}
