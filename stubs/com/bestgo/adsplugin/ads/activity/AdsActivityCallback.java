// Stand-in for the bestgo ads plugin's activity callback, which is not served by any registry.
package com.bestgo.adsplugin.ads.activity;

public interface AdsActivityCallback {
    /** Whether the plugin may show its ads over this activity. */
    boolean isEnabled();
}
