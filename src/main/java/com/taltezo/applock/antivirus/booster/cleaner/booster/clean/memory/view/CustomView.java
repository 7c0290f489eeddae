/*
 * RelativeLayout base for custom widgets. It paints its background from enabledColor or a fixed
 * grey depending on the enabled state. While a view animation is in progress, it requests a redraw
 * after every draw.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CustomView extends RelativeLayout {
	int enabledColor;
	final int disabledColor = Color.parseColor("#E2E2E2");
	public boolean selected = false;
	boolean animating = false;

	public CustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (enabled) {
			// enabledColor is only assigned by subclasses; ProgressBarCircularIndeterminate stores
			// its previous arc colour here.
			setBackgroundColor(enabledColor);
		} else {

			setBackgroundColor(disabledColor);
		}
		invalidate();
	}

	@Override
	protected void onAnimationStart() {
		super.onAnimationStart();
		animating = true;
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		animating = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The animating flag is set between onAnimationStart and onAnimationEnd, and each draw
		// during that span schedules the next one.
		if (animating) {
			invalidate();
		}
	}
}
