package com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.taltezo.applock.antivirus.booster.cleaner.booster.MainActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.activity.TransitionMaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The notification's trampolines each open their screen with their extra set to 11 and finish.
 */
@RunWith(RobolectricTestRunner.class)
public class TrampolineTest {

    @Test
    public void eachTrampolineOpensItsScreenWithItsExtra() {
        check(TransitionMaActivity.class, MainActivity.class, "long_dispaly_notication_ma");
    }

    static void check(Class<? extends Activity> trampoline, Class<?> target, String extra) {
        Activity activity = Robolectric.buildActivity(trampoline).create().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        assertEquals(11, next.getIntExtra(extra, 0));
        assertTrue(activity.isFinishing());
    }
}
