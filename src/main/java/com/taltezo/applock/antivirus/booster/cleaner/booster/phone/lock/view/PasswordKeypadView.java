/*
 * Four-digit PIN keypad for the lock screen. Construction inflates the layout, collects the
 * indicator images and up to ten digit keys, and labels the keys 1 to 9 and then 0. Each digit
 * press tags the next indicator with the pressed key and selects it, and inputIndex tracks the
 * last filled slot, with -1 meaning empty. On the fourth digit the entry is built from those tags
 * and sent to the PasswordCheckListener if one is set, or else to the PasswordVerifier. The delete
 * key removes the last slot, and reset, called after acceptance or rejection, clears every slot.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.listener.PasswordCheckListener;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.view2.LockView;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.listener2.PasswordVerifier;

import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PasswordKeypadView extends LinearLayout implements View.OnClickListener, LockView {

    private PasswordVerifier validatePasswordListener;
    private PasswordCheckListener checkPasswordListener;
    /**
     * Digit keys in layout order, capped at ten; index i shows (i + 1) % 10 unless the labels are
     * shuffled.
     */
    private ArrayList<TextView> numberKeys;
    /**
     * Index of the last filled indicator, from -1 (nothing entered) up to 3 (four digits).
     */
    private int inputIndex;
    /**
     * One indicator dot per PIN digit; each filled dot holds the pressed key as its tag.
     */
    private ArrayList<ImageView> indicators;
    private int highlightColor;
    private boolean tactileFeedbackEnabled;
    private boolean keypadEnabled;
    private NumberListener numberListener;
    private LinearLayout backLayout;

    public PasswordKeypadView(Context context) {
        super(context);
        initView(null, 0);
    }

    public PasswordKeypadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public PasswordKeypadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle);
    }

    /**
     * Runs from every constructor; attrs and defStyle are not read here.
     */
    private void initView(AttributeSet attrs, int defStyle) {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.password_keypad_layout, this, true);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);

        ViewGroup passwordListLayout = (ViewGroup) findViewById(R.id.password_list);
        int childCount = passwordListLayout.getChildCount();
        indicators = new ArrayList<>();
        // Only ImageView children count as indicators, so other children of the list are skipped.
        for (int index = 0; index < childCount; index++) {
            final View childAt = passwordListLayout.getChildAt(index);
            if (childAt instanceof ImageView) {
                indicators.add((ImageView) childAt);
            }
        }

        final ViewGroup pwdKeypadLayout = (ViewGroup) findViewById(R.id.touch_keypad);
        childCount = pwdKeypadLayout.getChildCount();
        numberKeys = new ArrayList<>(10);
        for (int index = 0; index < childCount; index++) {
            final View childAt = pwdKeypadLayout.getChildAt(index);
            if (childAt instanceof TextView) {
                numberKeys.add((TextView) childAt);
                // Stops after ten TextViews, so any further TextView children get no digit label
                // or listener.
                if (numberKeys.size() >= 10) {
                    break;
                }
            }
        }

        keypadEnabled = true;
        for (int index = 0; index < numberKeys.size(); index++) {
            final TextView view = numberKeys.get(index);
            // Indexes 0 to 8 become 1 to 9 and index 9 becomes 0, e.g. the tenth key shows (9 + 1)
            // % 10 = 0.
            final String num = String.valueOf((index + 1) % 10);
            view.setText(num);
            view.setOnClickListener(this);
        }


        final View deleteTextView = pwdKeypadLayout.findViewById(R.id.touch_key_delete);
        deleteTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing entered this deletes nothing. Otherwise it unselects the slot at
                // inputIndex, drops its tag, then steps back one, e.g. from 2 to 1 after three
                // digits.
                if (inputIndex > -1) {
                    final ImageView imageView = indicators.get(inputIndex--);
                    imageView.setSelected(false);
                    imageView.setTag(null);
                }
                // Haptics fire on each delete press, even with nothing to delete, and the flags
                // make the buzz ignore both system and view settings.
                if (tactileFeedbackEnabled) {
                    performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                            HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING | HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                }
            }
        });

        inputIndex = -1;
    }

    public void setBackLayoutColor(@ColorInt int color) {
       backLayout.setBackgroundColor(color);
    }

    public void setTextColor(@ColorInt int textColor) {
        for (int i = 0; i < numberKeys.size(); i++) {
            final TextView view = numberKeys.get(i);
            view.setTextColor(textColor);
        }
    }

    public void setDeleteImageViewColor(@ColorInt int deleteColor) {
        // Looks up the delete key inside the keypad group and tints it when present.
        final ImageView deleteKey = (ImageView) findViewById(R.id.touch_keypad).findViewById(R.id.touch_key_delete);
        if (deleteKey != null) {
            deleteKey.setColorFilter(deleteColor);
        }

        // Also switches every indicator to the alternate drawable, so this call changes the dots
        // as well as the delete key.
        if (indicators != null) {
            for (ImageView indicator : indicators) {
                indicator.setImageResource(R.drawable.number_password_indicator2);
            }
        }
    }


    public void setOnValidatePasswordListener(PasswordVerifier listener) {
        this.validatePasswordListener = listener;
    }

    public PasswordVerifier getValidatePasswordListener() {
        return validatePasswordListener;
    }

    /**
     * Only the digit keys are toggled; the delete key stays clickable.
     */
    public void setKeypadEnabled(boolean enabled) {
        this.keypadEnabled = enabled;
        for (TextView numberKey : numberKeys) {
            numberKey.setEnabled(enabled);
        }
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            // Presses after the fourth digit are ignored until reset or delete lowers inputIndex,
            // though haptics still fire.
            if (inputIndex < 3) {
                inputIndex += 1;
                final ImageView imageView = indicators.get(inputIndex);
                imageView.setSelected(true);
                imageView.setTag(v);
                // The first digit fires onPasswordStart. The fourth calls validatePassword with the joined
                // labels, for example keys 1, 2, 3, 4 give "1234". A verifier must be set before
                // the fourth press.
                if (inputIndex == 0 && numberListener != null) {
                    numberListener.onPasswordStart();
                } else if (inputIndex == 3) {
                    if (checkPasswordListener != null) {
                        checkPasswordListener.checkPassword(getPassword());
                    } else {
                        validatePasswordListener.validatePassword(getPassword());
                    }
                }
            }

            if (tactileFeedbackEnabled) {
                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING | HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
            }
        }
    }

    /**
     * Joins the text of the key tagged on each indicator, in slot order; it is reached only on the
     * fourth press, when the slots are filled.
     */
    private String getPassword() {
        final StringBuilder sb = new StringBuilder();
        for (ImageView indicator : indicators) {
            final TextView textView = (TextView) indicator.getTag();
            sb.append(textView.getText());
        }
        return sb.toString();
    }


    public void setHighlightColor(int color) {
        this.highlightColor = color;

    }

    /**
     * Clears selection and tags on every slot and sets inputIndex back to -1, so the next press
     * fills slot 0 and fires onPasswordStart again.
     */
    public void reset() {
        for (ImageView indicator : indicators) {
            indicator.setSelected(false);
            indicator.setTag(null);
        }
        inputIndex = -1;
    }

    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {

        this.tactileFeedbackEnabled = tactileFeedbackEnabled;


    }

    public void setOnNumberListener(NumberListener listener) {
        this.numberListener = listener;
    }

    public static interface NumberListener {
        void onPasswordStart();
    }

    /**
     * The app lock screen's listener; when set, it gets the entry instead of the verifier.
     */
    @Override
    public void setOnValidatePasswordListener(PasswordCheckListener listener) {
        this.checkPasswordListener = listener;
    }

    /**
     * After a correct entry: the keypad is cleared for the next time.
     */
    @Override
    public void onPasswordAccepted() {
        reset();
    }

    /**
     * After a wrong entry: the keypad shakes and is cleared.
     */
    @Override
    public void onPasswordRejected() {
        // The shake animates the whole keypad view while the slots are cleared at once.
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));
        reset();
    }

    /**
     * Random keypad: when enabled the digits are shuffled over the keys, otherwise they read 1 to 9
     * and then 0.
     */
    @Override
    public void setRandomKeypadEnabled(boolean enabled) {
        // Rebuilds the default labels for however many keys exist, so turning random off restores
        // 1 to 9 and then 0.
        List<String> digits = new ArrayList<>();
        for (int index = 0; index < numberKeys.size(); index++) {
            digits.add(String.valueOf((index + 1) % 10));
        }
        if (enabled) {
            Collections.shuffle(digits);
        }
        for (int index = 0; index < numberKeys.size(); index++) {
            // Only the labels move. getPassword reads key text, so a shuffled key still submits
            // the digit it shows.
            numberKeys.get(index).setText(digits.get(index));
        }
    }
}
