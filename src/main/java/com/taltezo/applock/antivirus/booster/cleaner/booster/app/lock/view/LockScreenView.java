/*
 * Shows a full-screen lock overlay that holds either a pattern pad or a numeric keypad, and checks
 * what the user enters against the passwords in AppLockSettings. Each keypad can be skinned from a
 * JSON theme kept in default SharedPreferences. initViews inflates the layout, picks the keypad
 * through showKeypad from "default_keypad_type" (1 for pattern, anything else for numeric), and
 * wires the "more" menu that offers a password reset and a switch of keypad type. Each keypad
 * reports input to checkPassword through OnValidatePasswordListener. A match animates the view
 * away, broadcasts the guarded package in-process and stores the keypad type that was used. While
 * attached, one receiver hides the view when certain system dialogs close, and another applies
 * settings changes to the live keypad.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.activity.ResetPasswordActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.listener.OnValidatePasswordListener;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.helper.AppLockNotifier;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.helper.AppLockSettings;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.helper.LockSessionManager;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.helper.MiuiUtils;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.helper.ThemeUtils;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.entity.NumberEntity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.entity.PatternEntity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.service.DetectorService;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.view2.LockControl;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.view2.LockView;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.view2.StealthLockView;
import com.taltezo.applock.antivirus.booster.cleaner.booster.common.AntiVirusApplication;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.view.LockPatternView;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.view.PasswordKeypadView;
import com.taltezo.applock.antivirus.booster.cleaner.booster.view.ThemeLockPatternView;
import com.taltezo.applock.antivirus.booster.cleaner.booster.view.ThemePasswordKeypadView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LockScreenView extends RelativeLayout implements OnValidatePasswordListener {

    /**
     * Package of the guarded app, set by setLockTarget and sent as the extra of the local success
     * broadcast in checkPassword; it stays null if setLockTarget was never called.
     */
    private String lockedPackage;
    private String lockedActivity;


    /**
     * Non-null only between registerSettingsReceiver and unregisterSettingsReceiver; the null
     * check there keeps the receiver from being registered twice.
     */
    private SettingsChangeReceiver settingsReceiver;

    /**
     * Builds the whole view tree at construction, so the keypad, menu and hide animation all exist
     * before the view is attached to a window.
     */
    public LockScreenView(Context context) {
        super(context);
        initViews();


    }

    /**
     * Popup menu toggled by the "more" button and by taps on this view; it starts GONE and is
     * opened or closed with a 200 ms scale animation.
     */
    private LinearLayout menuLayout;

    private void initViews() {
        Context context = getContext();

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.lock_screen_layout, this);



        final LinearLayout container = (LinearLayout) findViewById(R.id.container);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key yields 1, so a fresh install starts on the pattern pad; only the exact
        // value 0 selects the numeric keypad.
        final int defaultKeypadType = defaultSharedPreferences.getInt("default_keypad_type", 1);
        String jsonTheme;
        if (defaultKeypadType == 0) {
            jsonTheme = defaultSharedPreferences.getString("num_theme", null);
        } else {
            // pattern is the default
            jsonTheme = defaultSharedPreferences.getString("pattern_theme", null);
        }
        // showKeypad also writes the chosen type back to preferences, so the stored type always
        // matches the keypad just built.
        showKeypad(context, container, jsonTheme, defaultKeypadType);

        menuLayout = (LinearLayout) findViewById(R.id.menu);
        menuLayout.setVisibility(View.GONE);
        String securityEmail = defaultSharedPreferences.getString("security_email", null);
        String patternPassword = AppLockSettings.getInstance(context).getPatternPassword();
        String numberPassword = AppLockSettings.getInstance(context).getNumberPassword();
        // The "more" button is hidden only when there is no security email and at least one of the
        // two passwords is missing. For example, with no email and only a pattern password set,
        // there is no reset route and no other keypad to switch to, so the button is pointless.
        if (TextUtils.isEmpty(securityEmail)&&(TextUtils.isEmpty(numberPassword)||TextUtils.isEmpty(patternPassword))){
            findViewById(R.id.more).setVisibility(GONE);
            System.out.println("不显示----------------");


        }else {
            System.out.println("显示----------------");
            findViewById(R.id.more).setVisibility(VISIBLE);
        }

        // The entries' visibility and labels are recomputed from fresh preference reads on every
        // tap, so settings changed elsewhere appear the next time the menu opens.
        findViewById(R.id.more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(v.getContext());
                String securityAnswer = sharedPreferences.getString("security_answer", null);
                String securityEmail = sharedPreferences.getString("security_email", null);
                String patternPassword = AppLockSettings.getInstance(context).getPatternPassword();
                String numberPassword = AppLockSettings.getInstance(context).getNumberPassword();

                // isShown is false when any ancestor is hidden, so this acts as a toggle between
                // the shrink branch and the grow branch.
                if (menuLayout.isShown()) {
                    PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f);
                    PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f);
                    ObjectAnimator menuAnimator = ObjectAnimator.ofPropertyValuesHolder(menuLayout, scaleY, scaleX);
                    menuAnimator.setDuration(200);
                    menuAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // GONE is applied only after the shrink has played, so the user sees
                            // it. The grow branch sets VISIBLE at the start instead, because a
                            // GONE view would not draw its growth.
                            menuLayout.setVisibility(View.GONE);
                        }
                    });
                    menuAnimator.start();


                } else {
                    PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);
                    PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
                    ObjectAnimator menuAnimator = ObjectAnimator.ofPropertyValuesHolder(menuLayout, scaleY, scaleX);
                    menuAnimator.setDuration(200);
                    menuAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            menuLayout.setVisibility(View.VISIBLE);

                        }
                    });
                    menuAnimator.start();

                }


                // && binds tighter than ||, so the reset entry is offered when either a non-empty
                // security answer or a non-empty security email is stored.
                if (securityAnswer != null && !securityAnswer.isEmpty()
                        || securityEmail != null && !securityEmail.isEmpty()) {
                    findViewById(R.id.forget_password).setVisibility(VISIBLE);
                } else {
                    findViewById(R.id.forget_password).setVisibility(View.GONE);
                }

                // Switching only makes sense when both a numeric and a pattern password exist; a
                // null or empty value for either hides the entry.
                if ((numberPassword == null || numberPassword.isEmpty() || patternPassword == null || patternPassword
                        .isEmpty())) {
                    findViewById(R.id.change_keypad).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.change_keypad).setVisibility(View.VISIBLE);
                }
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.container);
                // The label names the type not on screen: a StealthLockView child (the pattern
                // pad) offers the numeric keypad, and any other child offers the gesture pad.
                if (linearLayout.getChildAt(0) instanceof StealthLockView) {
                    TextView textView = (TextView) findViewById(R.id.change_keypad);
                    textView.setText(R.string.applock_numeric_keypad);
                } else {
                    TextView textView = (TextView) findViewById(R.id.change_keypad);
                    textView.setText(R.string.applock_gesture_keypad);
                }
                // These listeners are attached again on every menu tap, each one replacing the
                // previous listener on the same view.
                findViewById(R.id.forget_password).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ResetPasswordActivity.class);

                        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the context
                        // is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        findViewById(R.id.menu).setVisibility(View.GONE);
                        // Hiding the lock screen lets the reset screen be used. The GONE change
                        // also reaches onVisibilityChanged, which rebuilds the keypad.
                        setVisibility(View.GONE);
                    }
                });

                findViewById(R.id.change_keypad).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.container);
                        // The opposite type is chosen from the stored preference, not from the
                        // child on screen. Because showKeypad stores the type it builds, repeated
                        // taps alternate 1, 0, 1. Each type is loaded with its own theme JSON.
                        int defaultKeypadType = sharedPreferences.getInt("default_keypad_type", 1);
                        if (defaultKeypadType == 0) {

                            String jsonTheme = sharedPreferences.getString("pattern_theme", null);
                            showKeypad(context, linearLayout, jsonTheme, 1);
                        } else {


                            String jsonTheme = sharedPreferences.getString("num_theme", null);
                            showKeypad(context, linearLayout, jsonTheme, 0);

                        }
                        findViewById(R.id.menu).setVisibility(View.GONE);
                    }
                });
            }
        });
        // Taps on this view that no child consumes close an open menu; when the menu is already
        // hidden, nothing happens.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                if (menuLayout.isShown()) {
                    PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f);
                    PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f);
                    ObjectAnimator menuAnimator = ObjectAnimator.ofPropertyValuesHolder(menuLayout, scaleY, scaleX);
                    menuAnimator.setDuration(200);
                    menuAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            menuLayout.setVisibility(View.GONE);
                        }
                    });
                    menuAnimator.start();

                }
            }
        });
        // A 500 ms fade from opaque to transparent, used by hideWithAnimation. Its end handler
        // resets alpha to 1 before hiding, so the next time the view is shown it is not
        // transparent.
        hideAnimation = new AnimationSet(true);
        hideAnimation.addAnimation(new AlphaAnimation(1, 0));
        hideAnimation.setDuration(500);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LockScreenView.this.setAlpha(1.0f);
                LockScreenView.this.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Wrapped in a LayoutAnimationController so startLayoutAnimation runs the fade on the
        // children rather than on this view itself.
        layoutAnimation = new LayoutAnimationController(hideAnimation);

    }

    /**
     * Keypad currently placed in the container. It is replaced by every showKeypad call and read
     * by updateKeypadLabel and SettingsChangeReceiver.
     */
    private View keypadView = null;


    /**
     * Clears the container and builds a themed keypad when jsonTheme is non-null, or a default
     * keypad otherwise; keypadType 1 means pattern and any other value means numeric. If the theme
     * cannot be applied, the themed view is dropped for a default one and the matching theme key
     * is queued for removal on the shared editor. The new keypad is then configured with this view
     * as its validator, and finally added to the container.
     */
    private void showKeypad(Context context, LinearLayout container, String jsonTheme, int keypadType) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        container.removeAllViews();
        if (keypadType == 1) {
            if (jsonTheme != null) {
                keypadView = createThemePatternKeypad(container, context);
                if (!applyPatternTheme((ThemeLockPatternView) keypadView, jsonTheme)) {
                    // Cannot apply theme, fallback to default pattern
                    editor.putString("pattern_theme", null);
                    keypadView = null;
                    keypadView = createPatternKeypad(container, context);
                }
            } else {
                keypadView = createPatternKeypad(container, context);

            }
            // This apply() also commits the theme removal queued above, because both changes go
            // through the same editor.
            editor.putInt("default_keypad_type", 1).apply();
            // The new pattern view is handed to configureStealthKeypad as a StealthLockView, which
            // hooks it to checkPassword and applies the stealth and vibration preferences.
            configureStealthKeypad(context, (StealthLockView) keypadView);
        } else {
            if (jsonTheme != null) {
                keypadView = createThemeNumberKeypad(container, context);
                if (!applyNumberTheme((ThemePasswordKeypadView) keypadView, jsonTheme)) {
                    // Cannot apply theme, fallback to default keypad
                    editor.putString("num_theme", null);
                    keypadView = null;
                    keypadView = createPasswordKeypad(container, context);
                }
            } else {
                keypadView = createPasswordKeypad(container, context);
            }
            editor.putInt("default_keypad_type", 0).apply();
            // The numeric keypad is handed over as a LockView so it gets the validator, vibration
            // and random-layout settings.
            configureRandomKeypad(context, (LockView) keypadView);
        }
        container.addView(keypadView);
        // Refreshes the menu label so it names the type that was not just built.
        updateKeypadLabel();
    }

    @NonNull
    private TextView updateKeypadLabel() {
        TextView textView = (TextView) findViewById(R.id.change_keypad);
        if (keypadView instanceof StealthLockView) {
            textView.setText(R.string.applock_numeric_keypad);
        } else {
            textView.setText(R.string.applock_gesture_keypad);
        }
        return textView;
    }

    /**
     * The themed numeric keypad uses the full container width; its background is set later by
     * applyNumberTheme.
     */
    private View createThemeNumberKeypad(LinearLayout container, Context context) {
        ThemePasswordKeypadView lockView = new ThemePasswordKeypadView(context);
        container.setPadding(0, 0, 0, 0);
        return lockView;
    }
    /**
     * Registers this view as the password listener and applies the vibration preference (default
     * off). The random-layout setter is called only when "random_keyboard" is true, so otherwise
     * the keypad keeps whatever default it has.
     */
    private LockControl configureRandomKeypad(Context context, LockView lockView) {
        lockView.setOnValidatePasswordListener(this);

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        lockView.setTactileFeedbackEnabled(defaultSharedPreferences.getBoolean("vibration_feedback", false));
        boolean randomKeypadOn = defaultSharedPreferences.getBoolean("random_keyboard", false);
        if (randomKeypadOn) {
            lockView.setRandomKeypadEnabled(randomKeypadOn);
        }
        return lockView;
    }

    @NonNull
    private View createPatternKeypad(LinearLayout container, Context context) {

        findViewById(R.id.background).setBackgroundDrawable(getResources().getDrawable(R.drawable.default_lock_view_background));


        LockPatternView lockView = new LockPatternView(context);
        // Normal and highlight states use the same colour resource, so the default pattern does
        // not change colour while it is drawn.
        lockView.setNormalColorResourceId(R.color.normal_color);
        lockView.setHightlightColorResourceId(R.color.normal_color);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        int width = 280;
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, displayMetrics);
        int xPadding = (displayMetrics.widthPixels - px) / 2;
        container.setPadding(xPadding, 0, xPadding, 0);
        return lockView;
    }

    /**
     * "pattern_visible" defaults to true, so stealth mode (path hidden) stays off unless the user
     * turned visibility off. Vibration defaults to off.
     */
    private StealthLockView configureStealthKeypad(Context context, StealthLockView stealthView) {
        stealthView.setOnValidatePasswordListener(this);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean stealthMode = !defaultSharedPreferences.getBoolean("pattern_visible", true);
        stealthView.setInStealthMode(stealthMode);
        stealthView.setTactileFeedbackEnabled(defaultSharedPreferences.getBoolean("vibration_feedback", false));
        return stealthView;
    }

    @NonNull
    private View createPasswordKeypad(LinearLayout container, Context context) {
        findViewById(R.id.background).setBackgroundDrawable(getResources().getDrawable(R.drawable.default_lock_view_background));
        PasswordKeypadView numberView = new PasswordKeypadView(context);
        numberView.setBackLayoutColor(getResources().getColor(android.R.color.transparent));
        numberView.setTextColor(getResources().getColor(R.color.normal_color));
        numberView.setDeleteImageViewColor(getResources().getColor(R.color.normal_color));
        container.setPadding(0, 0, 0, 0);
        return numberView;
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                Context context = getContext();
                ((AntiVirusApplication)getContext().getApplicationContext()).onLockScreenBackPressed();
                Intent intent = new Intent();
                // Launching the home screen in a new task takes the user away instead of revealing
                // the guarded app underneath.
                intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                LockSessionManager.removeLockView(getContext());

                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.container);
                if (linearLayout.getChildAt(0) instanceof StealthLockView) {


                } else {

                }
            }
        }
        return true;
    }

    /**
     * Both are built once in initViews; hideWithAnimation falls back to a plain delayed hide when
     * layoutAnimation is null.
     */
    AnimationSet hideAnimation = null;
    LayoutAnimationController layoutAnimation = null;


    /**
     * Installs the fade as the layout animation and starts it 100 ms later; the view becomes GONE
     * when the fade ends. Without an animation, the same 100 ms delay applies before the view is
     * hidden directly.
     */
    public void hideWithAnimation(final View v) {
        if (layoutAnimation != null) {
            setLayoutAnimation(layoutAnimation);

            postDelayed(new Runnable() {
                public void run() {
                    startLayoutAnimation();
                }
            }, 100);}else {

            postDelayed(new Runnable() {
                public void run() {
                    LockScreenView.this.setAlpha(1.0f);
                    LockScreenView.this.setVisibility(GONE);
                }
            }, 100);
        }
    }

    /**
     * Non-null only while registered; registerHomeWatcher and unregisterHomeWatcher use it as the
     * registration flag.
     */
    private HomeWatcherReceiver homeWatcher = null;

    /**
     * Registered through Context.registerReceiver, not LocalBroadcastManager, because
     * ACTION_CLOSE_SYSTEM_DIALOGS is a system broadcast. Repeat calls do nothing while a receiver
     * is held.
     */
    private void registerHomeWatcher(Context context) {
        // Listens for system dialogs being closed (home key, recent apps)
        if (homeWatcher == null) {
            homeWatcher = new HomeWatcherReceiver(this);
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.registerReceiver(homeWatcher, filter);
        }
    }

    private void unregisterHomeWatcher(Context context) {
        if (homeWatcher != null) {
            try {
                context.unregisterReceiver(homeWatcher);
            } catch (IllegalArgumentException e) {
                e.printStackTrace(); // tried to unregister already unregistered receiver
            }
            // The field is cleared even when unregistering threw, so a later register creates and
            // registers a new receiver.
            homeWatcher = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerHomeWatcher(getContext());
        registerSettingsReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        unregisterHomeWatcher(getContext());
        unregisterSettingsReceiver();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        if (visibility == VISIBLE) {
            registerHomeWatcher(getContext());
        } else if (visibility == GONE) {
            unregisterHomeWatcher(getContext());

            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.container);
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            int defaultKeypadType = sharedPreferences.getInt("default_keypad_type", 1);
            if (defaultKeypadType == 0) {
                String jsonTheme = sharedPreferences.getString("num_theme", null);

                showKeypad(getContext(), linearLayout, jsonTheme, 0);
            } else { // pattern is the default
                String jsonTheme = sharedPreferences.getString("pattern_theme", null);

                showKeypad(getContext(), linearLayout, jsonTheme, 1);
            }

        }
        super.onVisibilityChanged(changedView, visibility);

    }

    /**
     * Static, so it is shared by every instance; this class only ever sets it to true.
     */
    public static boolean unlocked = false;

    @Override
    public void checkPassword(String password) {

        View view = ((LinearLayout) findViewById(R.id.container)).getChildAt(0);

        Context context = getContext();
        final AppLockSettings settings = AppLockSettings.getInstance(context);
        String storedPassword = view instanceof StealthLockView ?
                settings.getPatternPassword() :
                settings.getNumberPassword();
        LockControl lockView = null;

        if (view instanceof LockControl) {
            lockView = (LockControl) view;
        }
        //本页面检查密码是否正确
        if (password.equals(storedPassword)) {
            unlocked = true;
            // The success animation scales the children to twice their size around their centres
            // while fading them out over 500 ms. At the end the view hides if still shown, and
            // alpha is reset so a later display is opaque.
            AnimationSet passBounce = new AnimationSet(true);
            passBounce.setInterpolator(new AccelerateDecelerateInterpolator());
            passBounce.addAnimation(new ScaleAnimation(1, 2, 1, 2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
            passBounce.addAnimation(new AlphaAnimation(1, 0));
            passBounce.setDuration(500);
            passBounce.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    if (isShown()) {
						setVisibility(GONE);
                    }
                    setAlpha(1.0f);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            setLayoutAnimation(
                    new LayoutAnimationController(passBounce));

            startLayoutAnimation();

            // An in-process broadcast carrying the unlocked package; listeners registered with
            // LocalBroadcastManager for this action receive it.
            Intent intent = new Intent().setAction("com.androapplite.applock.applicationpassedtest")
                    .putExtra("com.androapplite.applock.extra.package.name", lockedPackage);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

            // The keypad type that succeeded becomes the default, so the next lock screen opens on
            // the same type.
            if (view instanceof StealthLockView) {
                editor.putInt("default_keypad_type", 1);
            } else {
                editor.putInt("default_keypad_type", 0);
            }
            editor.apply();


            // The showing code tags the view with its origin. When it came from the notification,
            // a successful unlock stops DetectorService, marks the service disabled in settings
            // and posts the stopped notification. The tag is then cleared so later unlocks of this
            // view skip this step.
            String tag = (String) getTag(R.id.applock_show_lock_view_from);
            if (tag != null && tag.equals("notification")) {

                System.out.println("停止了服务,并且显示解锁的notification--------》");
                DetectorService.isRunning = false;
                settings.setServiceEnabled(false);
                Intent it = new Intent(context,DetectorService.class);
                context.stopService(it);
                AppLockNotifier.showStoppedNotification(context);//停止applock服务.显示取消


                setTag(R.id.applock_show_lock_view_from, null);
            }
            // On a match the keypad gets onPasswordAccepted(), and on a mismatch
            // onPasswordRejected().
            lockView.onPasswordAccepted();
        } else {
            lockView.onPasswordRejected();
        }
    }

    /**
     * Records the app and activity being guarded; it should be called before the user can unlock,
     * so the success broadcast carries the right package.
     */
    public void setLockTarget(String lockedPackage, String lockedActivity) {
        this.lockedPackage = lockedPackage;
        this.lockedActivity = lockedActivity;
    }

    /**
     * Keep view as portrait mode.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // The incoming Configuration object is itself changed to portrait before super sees it, so
        // this view and its children always handle it as portrait.
        newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
        super.onConfigurationChanged(newConfig);
    }


    /**
     * The themed pattern pad uses the same 280 dp centring as the default one. The background is
     * left for applyPatternTheme to set.
     */
    private ThemeLockPatternView createThemePatternKeypad(LinearLayout container, Context context) {
        ThemeLockPatternView lockView = new ThemeLockPatternView(context);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        int width = 280;
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, displayMetrics);
        int xPadding = (displayMetrics.widthPixels - px) / 2;
        container.setPadding(xPadding, 0, xPadding, 0);
        return lockView;
    }

    /**
     * Parses the JSON into a PatternEntity and loads three drawables: background, normal cell and
     * selected cell. All three are required; if any is null, the loaded ones have their callbacks
     * cleared, nothing is applied and false is returned. Malformed JSON is caught and also returns
     * false, which makes showKeypad fall back to the default pad.
     */
    private boolean applyPatternTheme(ThemeLockPatternView lockView, String jsonTheme) {
        boolean ok = false;
        if (jsonTheme != null) {
            try {
                Context context = getContext();
                final Type type = new TypeToken<PatternEntity>() {
                }.getType();
                PatternEntity patternInfo = new Gson().fromJson(jsonTheme, type);
                Drawable drawableBackground = ThemeUtils.loadThemeDrawable(context, patternInfo.getThemeId(), patternInfo.getBgImagePath());
                Drawable drawableDef = ThemeUtils.loadThemeDrawable(context, patternInfo.getThemeId(), patternInfo.getNumberInfo().getDefaultbgfilePath());
                Drawable drawableSel = ThemeUtils.loadThemeDrawable(context, patternInfo.getThemeId(), patternInfo.getNumberInfo().getSelectedbgfilePath());
                if (drawableBackground == null || drawableDef == null || drawableSel == null) {
                    // theme could not be loaded, the caller falls back to the default keypad
                    if (drawableBackground != null) {
                        drawableBackground.setCallback(null);
                    }
                    if (drawableDef != null) {
                        drawableDef.setCallback(null);
                    }
                    if (drawableSel != null) {
                        drawableSel.setCallback(null);
                    }
                } else {


                    findViewById(R.id.background).setBackgroundDrawable(drawableBackground);
                    lockView.setNormalDrawable(drawableDef);
                    lockView.setSelectedDrawable(drawableSel);
                    int r = patternInfo.getDrawlineColor().getR();
                    int b = patternInfo.getDrawlineColor().getB();
                    int g = patternInfo.getDrawlineColor().getG();
                    int a = patternInfo.getDrawlineColor().getAlpha();
                    // Color.argb packs alpha, red, green and blue in that order. For example,
                    // a=255, r=255, g=0, b=0 gives opaque red, 0xFFFF0000.
                    int color = Color.argb(a, r, g, b);
                    lockView.setPathColor(color);
                    // Only after every part of the theme is applied does the result become true.
                    lockView.setPathSize(patternInfo.getDrawLineSize());

                    ok = true;

                }
            } catch (IllegalStateException | JsonSyntaxException ex) {
                ex.printStackTrace();
                ok = false;
            }
        }
        return ok;
    }

    /**
     * Same contract as applyPatternTheme, but for the numeric keypad. The background and both
     * delete-icon states must load, and then every indicator and every number key must load both
     * of its states. The first missing drawable returns false at once; by then the themed
     * background may already be set, but the fallback createPasswordKeypad resets it.
     */
    private boolean applyNumberTheme(ThemePasswordKeypadView lockView, String jsonTheme) {
        boolean ok = false;
        try {
            if (jsonTheme != null) {

                Context context = getContext();
                final Type type = new TypeToken<NumberEntity>() {
                }.getType();
                NumberEntity numberInfo = new Gson().fromJson(jsonTheme, type);
                Drawable bgDrawable = ThemeUtils.loadThemeDrawable(context, numberInfo.getThemeId(), numberInfo.getBgImagePath());
                Drawable cancelNormal = ThemeUtils.loadThemeDrawable(context, numberInfo.getThemeId(), numberInfo.getNumberInfo().getCancelNormalfilePath());
                Drawable cancelPressed = ThemeUtils.loadThemeDrawable(context, numberInfo.getThemeId(), numberInfo.getNumberInfo().getCancelPressfilePath());
                if (bgDrawable == null || cancelNormal == null || cancelPressed == null) {
                    if (bgDrawable != null) {
                        bgDrawable.setCallback(null);
                    }
                    if (cancelNormal != null) {
                        cancelNormal.setCallback(null);
                    }
                    if (cancelPressed != null) {
                        cancelPressed.setCallback(null);
                    }
                } else {


                    findViewById(R.id.background).setBackgroundDrawable(bgDrawable);
                    // createDrawablePair couples a normal and a pressed drawable into one
                    // DrawablePair.
                    lockView.setDeleteImage(ThemeUtils.createDrawablePair(cancelNormal, cancelPressed));
                    List<ThemeUtils.DrawablePair> indicatorPairs = new ArrayList<>();
                    for (NumberEntity.NumberInfoBean.IndicatorInfosBean indicator : numberInfo.getNumberInfo().getIndicatorInfos()) {
                        Drawable idef = ThemeUtils.loadThemeDrawable(context, numberInfo.getThemeId(), indicator.getDefaultbgfilePath());
                        Drawable isel = ThemeUtils.loadThemeDrawable(context, numberInfo.getThemeId(), indicator.getSelectedbgfilePath());
                        if (idef == null || isel == null) {
                            if (idef != null) {
                                idef.setCallback(null);
                            }
                            if (isel != null) {
                                isel.setCallback(null);
                            }
                            return false;
                        } else {
                            ThemeUtils.DrawablePair dp = ThemeUtils.createDrawablePair(idef, isel);
                            indicatorPairs.add(dp);
                        }
                    }
                    // Indicator images are set only after all of them loaded; a single failure
                    // above leaves the keypad without any indicators from this theme.
                    lockView.setPasswordImages(indicatorPairs);
                    List<ThemeUtils.DrawablePair> numberViewContents = new ArrayList<>();
                    for (NumberEntity.NumberInfoBean.NumberInfosBean numberKey : numberInfo.getNumberInfo().getNumberInfos()) {
                        Drawable ndef = ThemeUtils.loadThemeDrawable(context, numberInfo.getThemeId(), numberKey.getDefaultbgfilePath());
                        Drawable nsel = ThemeUtils.loadThemeDrawable(context, numberInfo.getThemeId(), numberKey.getSelectedbgfilePath());
                        if (ndef == null || nsel == null) {
                            if (ndef != null) {
                                ndef.setCallback(null);
                            }
                            if (nsel != null) {
                                nsel.setCallback(null);
                            }
                            return false;
                        } else {
                            ThemeUtils.DrawablePair dp = ThemeUtils.createDrawablePair(ndef, nsel);
                            numberViewContents.add(dp);
                        }
                    }
                    lockView.setNumberImages(numberViewContents);
                    ok = true;

                }
            }
        } catch (IllegalStateException | JsonSyntaxException ex) {
            ex.printStackTrace();
        }
        return ok;

    }

    /**
     * Inner, not static, because it reads and replaces keypadView and calls showKeypad. Each
     * action name matches the extra and preference key it carries, and each change is applied only
     * when the current keypad type supports it.
     */
    class SettingsChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals("pattern_visible")) {
                boolean isPatternVisible = intent.getBooleanExtra("pattern_visible", false);
                // A true "pattern_visible" turns stealth off, mirroring the preference mapping in
                // configureStealthKeypad.
                if (keypadView instanceof StealthLockView) {
                    ((StealthLockView) keypadView).setInStealthMode(!isPatternVisible);
                }
            } else if (action.equals("vibration_feedback")) {
                boolean isVibrationFeedbackOn = intent.getBooleanExtra("vibration_feedback", false);
                // Both pad types accept vibration changes; a themed numeric keypad that is neither
                // class is left unchanged.
                if (keypadView instanceof StealthLockView) {
                    ((StealthLockView) keypadView).setTactileFeedbackEnabled(isVibrationFeedbackOn);
                } else if (keypadView instanceof PasswordKeypadView) {
                    ((PasswordKeypadView) keypadView).setTactileFeedbackEnabled(isVibrationFeedbackOn);
                }
            } else if (action.equals("random_keyboard")) {
                boolean isRandomKeypadOn = intent.getBooleanExtra("random_keyboard", false);
                // Only a LockView supports a random layout, so the pattern pad ignores this
                // action.
                if (keypadView instanceof LockView) {
                    ((LockView) keypadView).setRandomKeypadEnabled(isRandomKeypadOn);
                }
            } else if (action.equals("theme")) {
                String jsonThemeNumber = intent.getStringExtra("num_theme");
                String jsonThemePattern = intent.getStringExtra("pattern_theme");
                int oldDefaultKeypadType = PreferenceManager.getDefaultSharedPreferences(context).getInt("default_keypad_type", 1);
                LinearLayout container = (LinearLayout) findViewById(R.id.container);
                if (jsonThemePattern != null && !jsonThemePattern.isEmpty()) {

                    showKeypad(context, container, jsonThemePattern, oldDefaultKeypadType);

                } else if (jsonThemeNumber != null && !jsonThemeNumber.isEmpty()) {

                    showKeypad(context, container, jsonThemeNumber, oldDefaultKeypadType);

                } else { // not a custom theme
                    showKeypad(context, container, null, oldDefaultKeypadType);
                }

                updateKeypadLabel();


            }
        }
    }

    /**
     * LocalBroadcastManager delivers only broadcasts sent inside this process; the filter covers
     * exactly the four actions that onReceive handles.
     */
    private void registerSettingsReceiver() {
        if (settingsReceiver == null) {
            settingsReceiver = new SettingsChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("pattern_visible");
            filter.addAction("vibration_feedback");
            filter.addAction("random_keyboard");
            filter.addAction("theme");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(settingsReceiver, filter);
        }
    }

    private void unregisterSettingsReceiver() {
        if (settingsReceiver != null) {
            // Nulling the field lets a later attach register a new receiver.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(settingsReceiver);
            settingsReceiver = null;
        }
    }

    /**
     * Static, so it holds the lock view only through the lockView field. onReceive casts that
     * field to LockScreenView, so it must be given one, as registerHomeWatcher does. The "reason"
     * extra decides the result: "homekey" and "voiceinteraction" hide the screen, and "recentapps"
     * hides it unless skipRecents is set. "lock", "assist", "globalactions" and any other reason
     * leave it shown.
     */
    public static class HomeWatcherReceiver extends BroadcastReceiver {
        private View lockView;
        private boolean skipRecents;

        HomeWatcherReceiver(View lockView) {
            this.lockView = lockView;
            // Decided once per receiver from MiuiUtils.isMiui(); when true, closing the
            // recent-apps dialog does not hide the lock screen.
            skipRecents = MiuiUtils.isMiui();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if ("homekey".equals(reason)) {
                    ((LockScreenView) lockView).hideWithAnimation(lockView);
                } else if ("recentapps".equals(reason)) {
                    if (!skipRecents) {
                        ((LockScreenView) lockView).hideWithAnimation(lockView);
                    }// else not close dialog
                } else if ("lock".equals(reason)) {
                    // ... do nothing
                } else if ("assist".equals(reason)) {
                    // ... do nothing
                } else if ("voiceinteraction".equals(reason)) {
                    ((LockScreenView) lockView).hideWithAnimation(lockView);
                } else if ("globalactions".equals(reason)) {
                    // ... do nothing
                }
            }
        }
    }
}
