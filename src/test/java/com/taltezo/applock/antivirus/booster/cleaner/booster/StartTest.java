/*
 * Finds the launcher activity through the package manager's launch intent, so the test follows
 * whatever the manifest declares. It starts that activity fully, then waits for it to start
 * MainActivity and finish itself. It then starts MainActivity with the intent it was given and
 * prints the visible text of both screens.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The app's start: the launcher activity the manifest declares, run as the app runs it, ends in
 * MainActivity. It prints what the user then sees.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherEndsInMainActivity() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the full create, start and resume sequence, so the splash schedules its work
        // as it would on a device.
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started: " + launcher.getSimpleName());
        dump(splash.getWindow().getDecorView(), "  ");

        // No ad is ever ready, so the splash waits its longest (measured on the wall clock) before
        // going on.
        Intent next = null;
        // Each pass advances the main looper by 200 ms of virtual time and sleeps 100 ms of real
        // time, so 100 passes cover at most 20 s of looper time and 10 s of wall time.
        for (int i = 0; i < 100 && next == null; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            next = shadowOf(splash).getNextStartedActivity();
            Thread.sleep(100);
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("Reached: " + main.getClass().getSimpleName() + " \"" + main.getTitle() + "\"");
        dump(main.getWindow().getDecorView(), "  ");
    }

    /**
     * Prints every non-empty TextView in tree order, buttons included. A view that is invisible or
     * gone hides its whole subtree, and every line keeps the same indent.
     */
    private static void dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
