/*
 * Wraps each pair in a StateListDrawable that shows the second image in the given state and the
 * first otherwise. It then sets these on views found by id in the parent's layout: indicators use
 * the selected state, and the keys and delete key use the pressed state.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.helper.ThemeUtils;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.view.PasswordKeypadView;

import java.util.List;

/**
 * The numeric keypad drawn with theme images. Each pair holds the normal image first and the
 * pressed or selected one second.
 */
public class ThemePasswordKeypadView extends PasswordKeypadView {

    public ThemePasswordKeypadView(Context context) {
        super(context);
    }

    public void setDeleteImage(ThemeUtils.DrawablePair pair) {
        ((ImageView) findViewById(R.id.touch_key_delete)).setImageDrawable(toStateList(pair, android.R.attr.state_pressed));
    }

    /**
     * Images of the indicators, in order.
     */
    public void setPasswordImages(List<ThemeUtils.DrawablePair> pairs) {
        // Expects the parent's layout to hold these ids.
        ViewGroup list = (ViewGroup) findViewById(R.id.password_list);
        int index = 0;
        // Children are taken in layout order, and only ImageViews use up a pair. Extra pairs or
        // extra indicators are left alone.
        for (int i = 0; i < list.getChildCount() && index < pairs.size(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof ImageView) {
                ((ImageView) child).setImageDrawable(toStateList(pairs.get(index++), android.R.attr.state_selected));
            }
        }
    }

    /**
     * Backgrounds of the number keys 1..9, 0, in order.
     */
    public void setNumberImages(List<ThemeUtils.DrawablePair> pairs) {
        ViewGroup keypad = (ViewGroup) findViewById(R.id.touch_keypad);
        int index = 0;
        // Only TextView children use up a pair, and at most ten are set, e.g. 12 pairs set the
        // first 10 keys.
        for (int i = 0; i < keypad.getChildCount() && index < pairs.size() && index < 10; i++) {
            View child = keypad.getChildAt(i);
            if (child instanceof TextView) {
                child.setBackgroundDrawable(toStateList(pairs.get(index++), android.R.attr.state_pressed));
            }
        }
    }

    private static StateListDrawable toStateList(ThemeUtils.DrawablePair pair, int state) {
        StateListDrawable drawable = new StateListDrawable();
        // The state entry must be added first: the first matching entry wins, and the empty set
        // matches every state.
        drawable.addState(new int[]{state}, pair.second);
        drawable.addState(new int[]{}, pair.first);
        return drawable;
    }
}
