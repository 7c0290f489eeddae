/*
 * Shows a lock screen over the keyguard that asks for the gesture or numeric password before a
 * locked app may open. onCreate picks the keypad fragment and hosts it in the container. The
 * fragment reports what was entered through validatePassword, which checks it against
 * PasswordStore and remembers which keypad was used. On a match it broadcasts the package name
 * taken from the launching intent and closes. The options menu swaps between the two keypads, and
 * several hardware keys are swallowed while the screen is up.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.util.AdDisplayHelper;
import com.taltezo.applock.antivirus.booster.cleaner.booster.base.UnLockActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.common.AntiVirusApplication;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.listener2.PasswordVerifier;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.util.PasswordStore;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.fragment.LockFragment;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.fragment.LockScreenGestureFragment;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.fragment.LockScreenNumberFragment;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.fragment.PasswordFragment;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.DateFormatUtil;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.EventTracker;

/**
 * Hosts one keypad fragment at a time in R.id.container; the menu, the back handler and
 * validatePassword all read that fragment to decide which keypad is active.
 */
public class LockScreenActivity extends UnLockActivity implements
        PasswordVerifier {

    /**
     * Clock and date labels; they are filled once in onCreate from the current time and not
     * refreshed by this class.
     */
    private TextView timeText;
    private TextView dateText;
    private ImageView lockIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // These flags let the window draw behind the system bars, show above the keyguard and ask
        // the system to dismiss a non-secure keyguard, so the activity appears before the user
        // unlocks the device.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_lock_screen_photo_lock);


        timeText = (TextView) findViewById(R.id.tv_time_lock_screen);
        dateText = (TextView) findViewById(R.id.tv_data_lock_screen);

        timeText.setText(DateFormatUtil.formatTime(System.currentTimeMillis()));
        dateText.setText(DateFormatUtil.formatDateWithWeekday(AntiVirusApplication.context, System.currentTimeMillis(), true));
        lockIcon = (ImageView) findViewById(R.id.imageView3);

        // Read before the keypad choice, but only used when no keypad type has been saved yet.
        String gesturePassword = PasswordStore.getInstance(this).getGesturePassword();
        Fragment fragment = null;
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        // keypad type 102 is the gesture keypad, 101 the numeric one
        if (prefs.contains("default_keypad_type_cx")) {
            // A saved keypad type wins over the stored passwords; the default 102 never applies
            // here because contains() was checked first. Any saved value other than 102, such as
            // 101, gives the numeric keypad.
            int keypadType = prefs.getInt(
                    "default_keypad_type_cx",
                    102);

            if (keypadType == 102) {
                fragment = new LockScreenGestureFragment();
            } else {
                fragment = new LockScreenNumberFragment();
            }
        } else {
            // With no saved type, the gesture keypad is shown only when a non-empty gesture
            // password exists; a null or "" gesture password falls through to the numeric keypad.
            if (gesturePassword != null
                    && !gesturePassword.isEmpty()) {
                fragment = new LockScreenGestureFragment();
            } else {
                fragment = new LockScreenNumberFragment();
            }
        }
        Bundle args = new Bundle();
        // Keypad fragments receive white_theme=true, and the menu swap copies these same arguments
        // to the replacement fragment.
        args.putBoolean("white_theme", true);
        fragment.setArguments(args);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.container, fragment);
        // commitAllowingStateLoss commits without throwing even if the activity state has already
        // been saved.
        ft.commitAllowingStateLoss();

    }

    /**
     * Called by the keypad fragment with the entered input. The expected password depends on which
     * fragment is in the container, so a gesture entry is never compared with the numeric
     * password.
     */
    @Override
    public void validatePassword(String pwd) {

        FragmentManager fm = getSupportFragmentManager();
        Fragment f = fm.findFragmentById(R.id.container);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = sp.edit();
        String password = null;
        if (f instanceof LockScreenGestureFragment) {
            password = PasswordStore.getInstance(this).getGesturePassword();
            // The keypad type is saved before the comparison, so the next onCreate reopens the
            // last keypad used whether or not the entry was right.
            edit.putInt("default_keypad_type_cx", 102);
        } else {
            password = PasswordStore.getInstance(this).getNumberPassword();
            edit.putInt("default_keypad_type_cx", 101);
        }
        edit.apply();
        // String.equals returns false for a null stored password, so a missing password never
        // unlocks; pwd itself must be non-null or this throws.
        if (pwd.equals(password)) {
            // The same intent goes out as a global broadcast and through LocalBroadcastManager, so
            // listeners registered either way learn which package passed. The name is whatever the
            // launcher put under "locked package name" and may be null.
            Intent intent = new Intent().setAction("com.androapplite.applock.applicationpassedtest").putExtra("com.androapplite.applock.extra.package.name",
                    getIntent().getStringExtra("locked package name"));
            sendBroadcast(intent);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);


            // The lock screen closes once the result has been announced; the tracking call
            // follows.
            finish();
            EventTracker.getInstance(getApplicationContext()).trackAction("\u5c4f\u5e55\u6d4f\u89c8", "\u5bc6\u7801\u9501\u5c4f\u754c\u9762");
        } else {
            // On a mismatch the screen stays open, and the wrong-entry animation runs only when
            // the fragment is a PasswordFragment.
            if (f instanceof PasswordFragment) {
                ((PasswordFragment) f).showWrongAnimation();
            }
        }
    }

    /**
     * The switch item is titled after the keypad that is not showing: numeric when the gesture
     * fragment is current, gesture otherwise, including when the container is empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lock_screen_activity, menu);
        MenuItem item = menu.findItem(R.id.action_change);
        Fragment f = getSupportFragmentManager().findFragmentById(
                R.id.container);
        if (f instanceof LockScreenGestureFragment) {
            item.setTitle(R.string.applock_numeric_keypad);
        } else {
            item.setTitle(R.string.applock_gesture_keypad);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_change) {
            // Swaps in the keypad the item names
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.container);
            // Anything in the container other than the gesture fragment is replaced by a gesture
            // fragment. f must be non-null here, since its arguments are read.
            Fragment other = f instanceof LockScreenGestureFragment ? new LockScreenNumberFragment() : new LockScreenGestureFragment();
            other.setArguments(f.getArguments());
            getSupportFragmentManager().beginTransaction().replace(R.id.container, other).commitAllowingStateLoss();
            // Rebuilds the menu so onCreateOptionsMenu retitles the switch item for the new
            // keypad.
            supportInvalidateOptionsMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so they neither close the lock screen nor change the
        // volume; other keys get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_CALL:
            case KeyEvent.KEYCODE_STAR:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_SYM:
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        Fragment f = getSupportFragmentManager().findFragmentById(
                R.id.container);
        if (f instanceof LockScreenGestureFragment) {
        }
        // When onBackPressed runs, it sends the user to the home screen rather than to the app
        // behind, then closes the lock screen without sending the unlock broadcast.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads a banner into the adView_lock_screen frame on each resume, then forwards the
        // resume to the ad controller.
        AdDisplayHelper.showBannerAdWithTag((FrameLayout) findViewById(R.id.adView_lock_screen),
                "\u9501\u5c4f", 2);
        com.bestgo.adsplugin.ads.AdController.getInstance(getApplicationContext()).onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
