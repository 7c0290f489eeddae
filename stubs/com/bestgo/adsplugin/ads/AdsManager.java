// Stand-in for the bestgo ads plugin's AdsManager, which is not served by any registry. It loads and shows no ad:
// isAdReady always answers false.
package com.bestgo.adsplugin.ads;

import android.content.Context;

public class AdsManager {
    private static AdsManager instance;
    private final AdsConfig config = new AdsConfig();

    public static AdsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    public boolean isAdReady(int placement) {
        return false;
    }

    public AdsConfig getConfig() {
        return config;
    }

    public void startLoading() {
    }

    public void preloadAd(int placement) {
    }
}
