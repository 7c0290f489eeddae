package com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.activity.LockScreenActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.activity.QuestionActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.fragment.LockScreenGestureFragment;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.fragment.LockScreenNumberFragment;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.util.PasswordStore;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.view.LockPatternView;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.view.PasswordKeypadView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Set the phone lock through the wizard, then unlock the lock screen with it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLockTest {

    private static final String PASSED = "com.androapplite.applock.applicationpassedtest";

    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Field instance = PasswordStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void lockScreenChecksStoredPattern() {
        PasswordStore.getInstance(RuntimeEnvironment.getApplication()).setGesturePassword("0125");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class,
                new Intent().putExtra("locked package name", "com.example")).setup().get();
        assertTrue(container(lock) instanceof LockScreenGestureFragment);
        LockPatternView view = (LockPatternView) container(lock).getView();
        draw(view, 0, 3, 6, 7);
        assertFalse(lock.isFinishing());
        assertFalse(hasPassBroadcast(app));
        draw(view, 0, 1, 2, 5);
        assertTrue(lock.isFinishing());
        assertTrue(hasPassBroadcast(app));
    }

    @Test
    public void lockScreenChecksStoredPin() {
        PasswordStore.getInstance(RuntimeEnvironment.getApplication()).setNumberPassword("2580");
        LockScreenActivity lock = Robolectric.setupActivity(LockScreenActivity.class);
        assertTrue(container(lock) instanceof LockScreenNumberFragment);
        PasswordKeypadView lockKeypad = (PasswordKeypadView) container(lock).getView();
        type(lockKeypad, "1111");
        assertFalse(lock.isFinishing());
        type(lockKeypad, "2580");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void questionAnswerIsStored() {
        QuestionActivity question = Robolectric.setupActivity(QuestionActivity.class);
        ((EditText) question.findViewById(R.id.et_answer)).setText("Rex");
        question.findViewById(R.id.tv_done).performClick();
        assertEquals("Rex", prefs.getString("security_answer", null));
        assertTrue(question.isFinishing());
    }

    private static boolean hasPassBroadcast(ShadowApplication app) {
        for (Intent intent : app.getBroadcastIntents()) {
            if (PASSED.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    private static Fragment container(android.support.v4.app.FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) != null && fragments.get(i).isAdded()) {
                return fragments.get(i);
            }
        }
        return null;
    }

    // Presses the keypad's number keys (labelled 1..9, 0) for each digit
    private static void type(PasswordKeypadView keypad, String digits) {
        ViewGroup keys = (ViewGroup) keypad.findViewById(R.id.touch_keypad);
        for (char digit : digits.toCharArray()) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                View key = keys.getChildAt(i);
                if (key instanceof TextView && ((TextView) key).getText().toString().equals(String.valueOf(digit))) {
                    key.performClick();
                    break;
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    // Drags a finger over the given cells (row * 3 + column)
    private static void draw(LockPatternView view, int... cells) {
        if (view.getWidth() == 0) {
            view.layout(0, 0, 300, 300);
        }
        float cell = view.getWidth() / 3f;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = (cells[i] % 3 + 0.5f) * cell;
            float y = (cells[i] / 3 + 0.5f) * cell;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
