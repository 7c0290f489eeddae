/*
 * setPercent clamps the value and asks for a redraw. onDraw makes the stroke a tenth of the view's
 * smaller side and draws the faint full ring, then the coloured arc over it.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring gauge: a faint full ring with a coloured arc over percent of it, starting at the top.
 * The arc turns from green to orange to red as the percent rises.
 */
public class ColorfulRingProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int percent;

    public ColorfulRingProgressView(Context context) {
        super(context);
    }

    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPercent(int percent) {
        // Out-of-range input is clamped, e.g. 120 becomes 100 and -5 becomes 0.
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        // Insetting by half a stroke keeps the thick line inside the view. A view that isn't
        // square draws an oval.
        bounds.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // White at low alpha, for the track under the arc.
        paint.setColor(0x33FFFFFF);
        canvas.drawArc(bounds, 0, 360, false, paint);
        // Below 60 is green, 60 to 84 is orange, and 85 or more is red.
        paint.setColor(percent < 60 ? 0xFF4CAF50 : percent < 85 ? 0xFFFF9800 : 0xFFF44336);
        // -90 degrees starts at the top, and 3.6 degrees per percent sweeps clockwise, e.g. 50
        // gives a 180-degree half ring.
        canvas.drawArc(bounds, -90, percent * 3.6f, false, paint);
    }
}
