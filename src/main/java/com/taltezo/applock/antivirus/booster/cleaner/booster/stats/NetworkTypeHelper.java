/*
 * Reads the active network from ConnectivityManager and gives its type only when it is actually
 * connected.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.stats;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络类型
 */
public class NetworkTypeHelper {

    /**
     * ConnectivityManager's type of the connected network (TYPE_WIFI, TYPE_MOBILE...), -1 without
     * one.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the service, the result is the same as having no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is still connecting also gives -1.
        return info == null || !info.isConnected() ? -1 : info.getType();
    }
}
