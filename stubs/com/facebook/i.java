// Stand-in for the Facebook SDK's settings class (obfuscated name i), which the app uses only for f(), the
// application context. The SDK is left out: this answers the running application.
package com.facebook;

import android.content.Context;

public class i {
    public static Context f() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
