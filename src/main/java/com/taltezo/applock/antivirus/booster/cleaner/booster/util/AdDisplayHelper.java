/*
 * Shows ads through the AdController singleton in three ways: banners placed in a container after
 * a shake animation, full-screen ads by placement id, and a native ad view swapped into a
 * container. Banner and full-screen placement depend on AppConfig.adsEnabled, but the native path
 * does not check it. Each path logs an event labelled by its caller or tag.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.util;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bestgo.adsplugin.ads.AdController;
import com.taltezo.applock.antivirus.booster.cleaner.booster.AppConfig;
import com.taltezo.applock.antivirus.booster.cleaner.booster.common.AntiVirusApplication;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.EventTracker;
import com.facebook.FacebookSdk;

/**
 * 展示广告
 */

public class AdDisplayHelper {

    /**
     * Uses the application context's simple class name as the event tag.
     */
    public static void showBannerAd(FrameLayout adContainer, int placementId) {
        showBannerAdWithTag(adContainer, AntiVirusApplication.context.getClass().getSimpleName(), placementId);
    }

    /**
     * 在容器中展示广告
     */
    public static void showBannerAdWithTag(FrameLayout adContainer, String tag, int placementId) {

        // A null or empty tag falls back to that same class name, so the logged event always has a
        // label.
        if (TextUtils.isEmpty(tag)) {
            tag = AntiVirusApplication.context.getClass().getSimpleName();
        }

        if (!AdController.getInstance(AntiVirusApplication.context).isNativeAdReady(placementId)) {
            AdController.getInstance(AntiVirusApplication.context).loadNativeAd(placementId);
        }
        // Shakes the container sideways through offsets -20, 20, -10, 10, -5 and 5 and back to 0
        // over one second. Each swing is smaller than the last, and the container ends in place.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(adContainer, "translationX", -20, 20, -10, 10, -5, 5, 0);
        objectAnimator.setDuration(1000);
        objectAnimator.start();

        // The animation and the ready check and load above ignore this flag; only placement and
        // its event depend on it.
        if (AppConfig.adsEnabled) {

            // Full width, content height, centred in the container.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            AdController.getInstance(AntiVirusApplication.context).showBanner(placementId, adContainer, lp);

            EventTracker.getInstance(AntiVirusApplication.context).logEvent("广告展示", tag);
        }
    }

    /**
     * 展示全屏广告
     */
    public static void showFullScreenAd(String from, int placementId) {

        // showFullAd is called whatever isFullAdReady returns; that only decides which event is
        // logged and whether loadFullAd runs first.
        if (AppConfig.adsEnabled) {

            // Readiness and showing go through the Facebook SDK's application context, while event
            // logging and loading use AntiVirusApplication.context.
            if (!AdController.getInstance(FacebookSdk.getApplicationContext()).isFullAdReady(placementId)) {
                EventTracker.getInstance(AntiVirusApplication.context).logEvent("全屏广告没准备好", from);
                AdController.getInstance(AntiVirusApplication.context).loadFullAd(placementId);
            } else {
                EventTracker.getInstance(AntiVirusApplication.context).logEvent("全屏广告准备好", from);
            }

            AdController.getInstance(FacebookSdk.getApplicationContext()).showFullAd(placementId);
        }
    }

    /**
     * 把广告视图放入容器
     */
    public static void showNativeAd(String from, FrameLayout adContainer) {
        EventTracker.logAction(from);
        AdController.getInstance(FacebookSdk.getApplicationContext()).t();
        View nativeAdView = AdController.getInstance(FacebookSdk.getApplicationContext()).getNativeAdView();
        // Clearing the container first leaves the new native view as its only child.
        adContainer.removeAllViews();
        adContainer.addView(nativeAdView);
    }
}
