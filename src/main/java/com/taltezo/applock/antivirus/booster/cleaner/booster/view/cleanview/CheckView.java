/*
 * startCheck animates one fraction from 0 to 1 over 600 ms and redraws on each frame. When it
 * ends, it calls the EndListener. onDraw uses that fraction for both the ring sweep and the two
 * strokes of the check, so the ring grows for the whole time while the check is drawn in two
 * halves.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.view.cleanview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A white ring with a check mark that draws itself in startCheck, then tells the EndListener.
 */
public class CheckView extends View {

    public interface EndListener {
        void onEnd();
    }

    private EndListener endListener;
    /**
     * Animation progress from 0 to 1. It stays 0 until startCheck runs.
     */
    private float fraction = 0f;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CheckView(Context context) {
        this(context, null);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 6 dp, with round caps on the line ends.
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    public void setEndListener(EndListener listener) {
        endListener = listener;
    }

    public void startCheck() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the value and redraws.
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endListener != null) {
                    endListener.onEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float stroke = paint.getStrokeWidth();
        // Inset by a full stroke and starting at the top, the ring sweeps 360 × fraction degrees,
        // e.g. 180 at fraction 0.5.
        canvas.drawArc(stroke, stroke, w - stroke, h - stroke, -90, 360 * fraction, false, paint);
        // first stroke of the check, then the long one
        float x1 = w * 0.28f, y1 = h * 0.52f, x2 = w * 0.44f, y2 = h * 0.68f, x3 = w * 0.74f, y3 = h * 0.36f;
        // The short stroke fills during the first half, e.g. fraction 0.25 draws half of it.
        float first = Math.min(1f, fraction * 2);
        canvas.drawLine(x1, y1, x1 + (x2 - x1) * first, y1 + (y2 - y1) * first, paint);
        if (fraction > 0.5f) {
            // The long stroke starts at the joint and fills during the second half, e.g. fraction
            // 0.75 draws half of it.
            float second = (fraction - 0.5f) * 2;
            canvas.drawLine(x2, y2, x2 + (x3 - x2) * second, y2 + (y3 - y2) * second, paint);
        }
    }
}
