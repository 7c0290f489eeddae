// Stand-in for the Facebook SDK's FacebookSdk, which the app uses only for getApplicationContext(). The SDK is
// left out (the app never initializes it, and the real call refuses until it is): this answers the running
// application.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
