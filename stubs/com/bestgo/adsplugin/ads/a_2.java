// Stand-in for the bestgo ads plugin's ad controller (obfuscated name a_2), which is not served by any registry.
// It shows no ad: every "ready?" answers false, and loads, shows and lifecycle calls do nothing.
package com.bestgo.adsplugin.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class a_2 {
    private static a_2 instance;
    private Context context;

    public static a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        if (context != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /** Activity resumed. */
    public void b() {
    }

    /** Activity paused. */
    public void c() {
    }

    /** Whether the banner/native ad of the placement is ready: never. */
    public boolean b(int placement) {
        return false;
    }

    /** Whether the full-screen ad of the placement is ready: never. */
    public boolean c(int placement) {
        return false;
    }

    /** Shows the full-screen ad. */
    public void d(int placement) {
    }

    /** Loads the banner/native ad. */
    public void e(int placement) {
    }

    /** Loads the full-screen ad. */
    public void f(int placement) {
    }

    /** Puts the banner of the placement into the container. */
    public void a(int placement, FrameLayout container, FrameLayout.LayoutParams params) {
    }

    /** The native ad view of the placement: none. */
    public View a(int placement) {
        return null;
    }

    /** The native ad view: an empty view, which the caller puts into its ad container. */
    public View p() {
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
