// Stand-in for the bestgo ads plugin's analytics reporter, which is not served by any registry: the four calls a
// reporter implements.
package com.bestgo.adsplugin.ads.analytics;

public abstract class EventReporter {
    public abstract void sendEvent(String action, String label);

    public abstract void sendEvent(String action, String ext, String label);

    public abstract void sendValue(String action, String ext, long value);

    public abstract void sendValue(String action, long value);
}
