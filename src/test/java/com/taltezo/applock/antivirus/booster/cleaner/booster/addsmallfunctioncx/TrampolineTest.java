/*
 * Runs each trampoline activity on its own and checks that it starts one target screen with its
 * own extra set to 11, then finishes itself. The four notification trampolines and the scan
 * reminder's ExcessiveActivity share this same check.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.taltezo.applock.antivirus.booster.cleaner.booster.MainActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.activity.ExcessiveActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.activity.TransitionBtActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.activity.TransitionClActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.activity.TransitionMaActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.activity.TransitionMdActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.activity.MD5Activity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.batterysaver.activity.BatteryMainActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.activity.CleanMemoryActivity;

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
        check(TransitionClActivity.class, CleanMemoryActivity.class, "long_dispaly_notication_cl");
        check(TransitionMdActivity.class, MD5Activity.class, "long_dispaly_notication_md");
        check(TransitionBtActivity.class, BatteryMainActivity.class, "long_dispaly_notication_bt");
        check(ExcessiveActivity.class, MD5Activity.class, "dispaly_notication");
    }

    static void check(Class<? extends Activity> trampoline, Class<?> target, String extra) {
        // Built without an intent and only created, so the start and the finish must both happen
        // in onCreate.
        Activity activity = Robolectric.buildActivity(trampoline).create().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        // A missing extra would read as the default 0, so reading 11 proves the trampoline set it.
        assertEquals(11, next.getIntExtra(extra, 0));
        // isFinishing shows that the trampoline removed itself after starting the target.
        assertTrue(activity.isFinishing());
    }
}
