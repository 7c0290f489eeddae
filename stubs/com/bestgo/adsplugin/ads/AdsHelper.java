// Stand-in for the bestgo ads plugin's AdsHelper, which is not served by any registry. It loads no ad.
package com.bestgo.adsplugin.ads;

import android.content.Context;

public class AdsHelper {
    private static AdsHelper instance;

    public static AdsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AdsHelper();
        }
        return instance;
    }

    public void loadAd(int placement) {
    }
}
