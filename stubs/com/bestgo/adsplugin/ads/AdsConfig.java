// Stand-in for the bestgo ads plugin's AdsConfig, which is not served by any registry: only the splash wait that
// WelcomeActivity reads.
package com.bestgo.adsplugin.ads;

public class AdsConfig {
    public SplashConfig splashConfig = new SplashConfig();

    public static class SplashConfig {
        /** The longest the splash screen waits for an ad, in milliseconds. */
        public long maxWaitTime = 3000;
    }
}
