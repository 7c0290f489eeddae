/*
 * Robolectric tests that drive the phone-lock setup wizard with simulated pattern drags, keypad
 * presses and clicks. Each test checks what the wizard writes to the default SharedPreferences,
 * then opens LockScreenActivity to show that only the stored secret unlocks it. The container
 * helper drains the main looper and returns the topmost added fragment, and every step reads its
 * views through it. The draw and type helpers move the clock two seconds after input so that
 * delayed callbacks run. The last test covers the security-question screen.
 */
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
import android.widget.ListView;
import android.widget.TextView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.activity.ScanResultActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.receiver.StartupServiceReceiver;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.activity.LockScreenActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.activity.QuestionActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.activity.SetPasswordActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.fragment.LockScreenGestureFragment;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.fragment.LockScreenNumberFragment;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.fragment.NumberFragment;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.fragment.PatternFragment;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.fragment.SecurityEmailFragment;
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

    /**
     * Action of the broadcast a successful unlock must send; hasPassBroadcast searches the
     * recorded broadcasts for it and compares only the action.
     */
    private static final String PASSED = "com.androapplite.applock.applicationpassedtest";

    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // PasswordStore keeps a static instance. Nulling it through reflection stops a store built
        // in an earlier test from being reused against this test's preferences.
        Field instance = PasswordStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The wizard writes its keys here, and the assertions read them back from the same store.
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void patternAndEmailSetThenLockScreenChecksPattern() {
        SetPasswordActivity wizard = Robolectric.setupActivity(SetPasswordActivity.class);
        // The same four cells are drawn twice, once to enter the pattern and once to confirm it.
        // After that the wizard moves on to the email step, which enterEmail asserts.
        draw(patternView(wizard), 0, 1, 2, 5);
        draw(patternView(wizard), 0, 1, 2, 5);
        enterEmail(wizard, "owner@example.com");

        // The stored pattern is the drawn cell indices joined in order, so cells 0, 1, 2, 5 give
        // "0125". The keypad type stored after a pattern (102) differs from the one stored after a
        // PIN in the next test (101).
        assertEquals("0125", prefs.getString("gesture_password_cx", null));
        assertEquals(102, prefs.getInt("default_keypad_type_cx", 0));
        assertEquals("owner@example.com", prefs.getString("security_email", null));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Finishing the wizard must start StartupServiceReceiver as a service, open
        // ScanResultActivity and finish itself. The getNext calls consume these entries from the
        // shadow queues.
        assertEquals(StartupServiceReceiver.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertEquals(ScanResultActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(wizard.isFinishing());

        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class,
                new Intent().putExtra("locked package name", "com.example")).setup().get();
        assertTrue(container(lock) instanceof LockScreenGestureFragment);
        LockPatternView view = (LockPatternView) container(lock).getView();
        // A wrong pattern (0, 3, 6, 7) must leave the screen open and send no pass broadcast. The
        // stored one then finishes the screen and sends it.
        draw(view, 0, 3, 6, 7);
        assertFalse(lock.isFinishing());
        assertFalse(hasPassBroadcast(app));
        draw(view, 0, 1, 2, 5);
        assertTrue(lock.isFinishing());
        assertTrue(hasPassBroadcast(app));
    }

    @Test
    public void pinAndEmailSetThenLockScreenChecksPin() {
        SetPasswordActivity wizard = Robolectric.setupActivity(SetPasswordActivity.class);
        // switch_password swaps in the PIN fragment. The idle lets that transaction commit before
        // the cast to NumberFragment.
        container(wizard).getView().findViewById(R.id.switch_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NumberFragment numberFragment = (NumberFragment) container(wizard);
        PasswordKeypadView keypad = (PasswordKeypadView) numberFragment.getView().findViewById(R.id.password_view);
        TextView prompt = (TextView) numberFragment.getView().findViewById(R.id.password_prompt);
        // The digits are typed in two runs to check the prompt midway. After "2" the prompt still
        // asks for the first PIN. "580" completes four digits, 2580, and the prompt turns to
        // confirmation. The next "2580" confirms.
        type(keypad, "2");
        assertEquals(wizard.getString(R.string.applock_first_pin), prompt.getText().toString());
        type(keypad, "580");
        assertEquals(wizard.getString(R.string.applock_confirm_pin), prompt.getText().toString());
        type(keypad, "2580");
        enterEmail(wizard, "owner@example.com");

        assertEquals("2580", prefs.getString("number_password_cx", null));
        assertEquals(101, prefs.getInt("default_keypad_type_cx", 0));

        LockScreenActivity lock = Robolectric.setupActivity(LockScreenActivity.class);
        assertTrue(container(lock) instanceof LockScreenNumberFragment);
        PasswordKeypadView lockKeypad = (PasswordKeypadView) container(lock).getView();
        // A one-element array gives the lambda a slot it can write, because a lambda may only
        // capture effectively final locals.
        final boolean[] started = new boolean[1];
        ((LockScreenNumberFragment) container(lock)).setOnTouchStartListener(() -> started[0] = true);
        // The wrong PIN 1111 must still fire the touch-start listener but must not finish the lock
        // screen.
        type(lockKeypad, "1111");
        assertTrue(started[0]);
        assertFalse(lock.isFinishing());
        type(lockKeypad, "2580");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void tooShortPatternAndEmptyEmailAreRefused() {
        SetPasswordActivity wizard = Robolectric.setupActivity(SetPasswordActivity.class);
        // A three-cell pattern is refused with the at-least-4 error. Drawing it again still leaves
        // PatternFragment showing, so a refused pattern does not count as a first entry.
        draw(patternView(wizard), 0, 1, 2);
        TextView prompt = (TextView) container(wizard).getView().findViewById(R.id.password_prompt);
        assertEquals(wizard.getString(R.string.applock_error_at_least_4), prompt.getText().toString());
        draw(patternView(wizard), 0, 1, 2);
        assertTrue(container(wizard) instanceof PatternFragment);

        draw(patternView(wizard), 6, 4, 2, 5);
        draw(patternView(wizard), 6, 4, 2, 5);
        // An empty email puts an error on the field. Nothing is saved, not even the already
        // confirmed pattern, and the wizard stays open.
        enterEmail(wizard, "");
        EditText email = (EditText) container(wizard).getView().findViewById(R.id.et_security_email);
        assertEquals(wizard.getString(R.string.applock_error_email), email.getError().toString());
        assertNull(prefs.getString("gesture_password_cx", null));
        assertFalse(wizard.isFinishing());
    }

    @Test
    public void questionAnswerIsStored() {
        QuestionActivity question = Robolectric.setupActivity(QuestionActivity.class);
        ((EditText) question.findViewById(R.id.et_answer)).setText("Rex");
        // Pressing Done before a question is chosen must store nothing, even though an answer is
        // typed.
        question.findViewById(R.id.tv_done).performClick();
        assertNull(prefs.getString("security_answer", null));
        View field = question.findViewById(R.id.tv_question);
        // The focus listener is called directly. Its popup is then found as the application's
        // latest popup window, and the list's first row is clicked to choose a question.
        field.getOnFocusChangeListener().onFocusChange(field, true);
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_question);
        list.performItemClick(list.getChildAt(0), 0, 0);
        question.findViewById(R.id.tv_done).performClick();
        assertEquals("Rex", prefs.getString("security_answer", null));
        assertTrue(question.isFinishing());
    }

    /**
     * Returns true at the first recorded broadcast whose action matches PASSED. It returns false
     * when none matches, including when nothing was broadcast.
     */
    private static boolean hasPassBroadcast(ShadowApplication app) {
        for (Intent intent : app.getBroadcastIntents()) {
            if (PASSED.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drains the main looper first so that pending fragment transactions are applied. It then
     * walks the list from the end, so the most recently added fragment that is still added wins.
     * Null entries are skipped, and the method returns null if no fragment is added.
     */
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

    private static LockPatternView patternView(SetPasswordActivity wizard) {
        return (LockPatternView) container(wizard).getView().findViewById(R.id.password_view_pattern_fragment);
    }

    /**
     * Fails at once if the wizard is not at the email step. After the Done click it drains the
     * looper so that the result of the click is applied before the caller checks it.
     */
    private static void enterEmail(SetPasswordActivity wizard, String email) {
        Fragment fragment = container(wizard);
        assertTrue(fragment instanceof SecurityEmailFragment);
        ((EditText) fragment.getView().findViewById(R.id.et_security_email)).setText(email);
        fragment.getView().findViewById(R.id.bt_security_email_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Presses the keypad's number keys (labelled 1..9, 0) for each digit
    private static void type(PasswordKeypadView keypad, String digits) {
        // For each digit, clicks the first TextView child of touch_keypad whose text equals that
        // digit. A digit with no matching key is skipped silently.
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
        // Advancing two seconds runs anything the keypad posted with a delay, such as a check
        // after the last digit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    // Drags a finger over the given cells (row * 3 + column)
    public static void draw(LockPatternView view, int... cells) {
        // An unlaid view has width 0, so it is given a 300×300 frame to make each cell 100 px.
        if (view.getWidth() == 0) {
            view.layout(0, 0, 300, 300);
        }
        float cell = view.getWidth() / 3f;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // The point is the centre of the cell. For cell 5, the column is 5 % 3 = 2 and the row
            // is 5 / 3 = 1, giving x = 2.5 × 100 = 250 and y = 1.5 × 100 = 150.
            float x = (cells[i] % 3 + 0.5f) * cell;
            float y = (cells[i] / 3 + 0.5f) * cell;
            // The first point is sent as DOWN and the rest as MOVE, all with the same timestamp.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The UP event at the corner ends the gesture. The two-second idle after it lets the
        // view's delayed work run.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
