/*
 * Draws two translucent sine-topped fills whose height follows progress and whose phase follows
 * the clock, so the waves keep moving. onDraw schedules its own next frame, and drawWave rebuilds
 * one shared Path for each wave.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two moving sine waves filled from below. The level (0 to 1) is how high the water stands; it is
 * driven by WaveAnimator.
 */
public class WaveView extends View {

	private float progress = 0f;
	private boolean showWave = true;
	private Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint behindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path path = new Path();

	public WaveView(Context context) {
		super(context);
		setWaveColors(0x33ffffff, 0x1affffff);
	}

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWaveColors(0x33ffffff, 0x1affffff);
	}

	public void setWaveColors(int frontColor, int behindColor) {
		frontPaint.setColor(frontColor);
		behindPaint.setColor(behindColor);
		invalidate();
	}

	public void setShowWave(boolean showWave) {
		this.showWave = showWave;
		invalidate();
	}

	public boolean isShowWave() {
		return showWave;
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		// Clamped to 0..1; for example, 1.3 becomes 1 and -0.2 becomes 0.
		this.progress = Math.max(0f, Math.min(1f, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Returning here also skips scheduling the next frame, so a hidden wave stops redrawing
		// until setShowWave or setProgress invalidates the view.
		if (!showWave || getWidth() == 0) {
			return;
		}
		// one full wave length scrolls by every 2 seconds
		double phase = (SystemClock.uptimeMillis() % 2000) / 2000.0 * 2 * Math.PI;
		// The rear wave is a quarter turn ahead, so its crests do not line up with the front
		// wave's. For example, 500 ms into the cycle the front phase is pi/2 and the rear phase is
		// pi.
		drawWave(canvas, behindPaint, phase + Math.PI / 2);
		drawWave(canvas, frontPaint, phase);
		postInvalidateDelayed(30);
	}

	private void drawWave(Canvas canvas, Paint paint, double phase) {
		int width = getWidth();
		int height = getHeight();
		// For example, height 400 and progress 0.25 put the water line at 300, with an amplitude
		// of 12.
		float waterTop = height * (1 - progress);
		float amplitude = height * 0.03f;
		path.reset();
		path.moveTo(0, height);
		// The loop steps 4 px and spans exactly one wavelength across the width. The lineTo after
		// it reaches the right edge even when the width is not a multiple of 4.
		for (int x = 0; x <= width; x += 4) {
			path.lineTo(x, (float) (waterTop + amplitude * Math.sin(2 * Math.PI * x / width + phase)));
		}
		path.lineTo(width, height);
		path.close();
		canvas.drawPath(path, paint);
	}
}
