/*
 * Indeterminate circular spinner drawn entirely in onDraw. Each frame advances a filled arc that
 * first grows and then shrinks from its tail. It turns the canvas a few more degrees and erases
 * the arc's centre, leaving a ring 3 dp thick. The colour set as the background becomes the arc
 * colour, while the real background stays transparent.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

public class ProgressBarCircularIndeterminate extends CustomView {

	int arcColor = Color.parseColor("#FAB782");
	private boolean running = true;

	float startOffset = 0;
	float endOffset = 0;

	int turns = 0;

	boolean spinning = false;
	int sweepAngle = 1;
	int startAngle = 0;
	float rotation = 0;
	int baseAngle = 0;

	public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAttributes(attrs);
	}

	protected void setAttributes(AttributeSet attrs) {

		// Setting height and width
		setMinimumHeight(dpToPx(32, getResources()));
		setMinimumWidth(dpToPx(32, getResources()));

		// Getting the possible color value.
		int backgroundResource = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", -1);

		// The android:background attribute is read first as a colour resource id, then as a raw
		// colour int, and otherwise falls back to a default blue; whichever is found goes through
		// the overridden setBackgroundColor and becomes the arc colour.
		if (backgroundResource != -1) { // if colorResource
			setBackgroundColor(getResources().getColor(backgroundResource));
		} else {
			int backgroundColor = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "background", -1);

			if (backgroundColor != -1) { // if color
				setBackgroundColor(backgroundColor);
			} else {// if default
				setBackgroundColor(Color.parseColor("#1E88E5"));
			}
		}
		// This replaces the 32 dp minimum height set above with 3 dp, while the minimum width
		// stays 32 dp.
		setMinimumHeight(dpToPx(3, getResources()));

	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		if (running) {

			drawIndeterminate(canvas);
		}

		// This is called whether or not the spinner is running, so the view keeps redrawing every
		// frame.
		invalidate();
	}

	private void drawIndeterminate(final Canvas canvas) {

		// Growth phase: while the tail sits at baseAngle, the sweep grows by 6 degrees per frame;
		// starting from 1, it reaches 295 after 49 frames.
		if (startAngle == baseAngle) {
			sweepAngle += 6;
		}

		// Shrink phase: once the sweep reaches 290, the tail advances 6 while the sweep loses 6,
		// so the head stays put (0 + 295) and the tail catches up.
		if (sweepAngle >= 290 || startAngle > baseAngle) {
			startAngle += 6;
			sweepAngle -= 6;
		}

		// The tail passes baseAngle + 290 at 294, where the sweep is back to 1; the new cycle
		// starts from that angle, so each cycle begins where the last one ended.
		if (startAngle > baseAngle + 290) {
			baseAngle = startAngle;
			startAngle = baseAngle;
			sweepAngle = 1;
		}

		// An extra 4 degrees per frame spins the whole arc around the view centre on top of its
		// grow and shrink motion.
		rotation += 4;
		canvas.rotate(rotation, getWidth() / 2, getHeight() / 2);

		// A fresh bitmap is drawn each frame. The arc is a filled wedge (useCenter true), and a
		// CLEAR-mode circle with radius half the width minus 3 dp then erases the inside.
		Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas tempCanvas = new Canvas(bitmap);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(arcColor);
		tempCanvas.drawArc(new RectF(0, 0, getWidth(), getHeight()), startAngle, sweepAngle, true, paint);

		Paint clear = new Paint();
		clear.setAntiAlias(true);
		clear.setColor(getResources().getColor(android.R.color.transparent));
		clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		tempCanvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - dpToPx(3, getResources()), clear);

		canvas.drawBitmap(bitmap, 0, 0, new Paint());
	}

	/**
	 * Turning this off hides the arc, but onDraw still invalidates on every frame.
	 */
	public void setRun(boolean run) {
		running = run;
		invalidate();
	}

	@Override
	public void setBackgroundColor(int color) {
		// The real background is forced transparent; when enabled, the old arc colour is kept as
		// enabledColor, and the given colour becomes the arc colour.
		super.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		if (isEnabled()) {
			enabledColor = arcColor;
		}
		arcColor = color;
	}


	/**
	 * Convenience method to convert DensityPixel(DP) value to pixel.
	 *
	 * @param dp
	 * @param resources
	 * @return pixel value of the DensityPixel, truncated to int.
	 */
	public int dpToPx(final float dp, final Resources resources) {
		// Example: 3 dp on a screen with density 2.0 gives 6 px, with any fraction truncated.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
	}

}
