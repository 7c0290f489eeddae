// Stand-in for the bestgo ads plugin's ad controller, which is not served by any registry.
// It shows no ad: every "ready?" answers false, and loads, shows and lifecycle calls do nothing.
package com.bestgo.adsplugin.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class AdController {
    private static AdController instance;
    private Context context;

    public static AdController getInstance(Context context) {
        if (instance == null) {
            instance = new AdController();
        }
        if (context != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /** Activity resumed. */
    public void onResume() {
    }

    /** Activity paused. */
    public void onPause() {
    }

    /** Whether the banner/native ad of the placement is ready: never. */
    public boolean isNativeAdReady(int placement) {
        return false;
    }

    /** Whether the full-screen ad of the placement is ready: never. */
    public boolean isFullAdReady(int placement) {
        return false;
    }

    /** Shows the full-screen ad. */
    public void showFullAd(int placement) {
    }

    /** Loads the banner/native ad. */
    public void loadNativeAd(int placement) {
    }

    /** Loads the full-screen ad. */
    public void loadFullAd(int placement) {
    }

    /** Puts the banner of the placement into the container. */
    public void showBanner(int placement, FrameLayout container, FrameLayout.LayoutParams params) {
    }

    /** The native ad view of the placement: none. */
    public View getNativeAdView(int placement) {
        return null;
    }

    /** The native ad view: an empty view, which the caller puts into its ad container. */
    public View getNativeAdView() {
        return new View(context);
    }

    public void t() {
    }

    public void u() {
    }

    public View x() {
        return null;
    }
}
