/*
 * onInterceptTouchEvent takes over the gesture from the children once it turns clearly horizontal.
 * onTouchEvent then moves the content with scrollTo and, on release, snaps back and chooses a
 * listener. The down point and the sliding flag are shared between the two methods.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Layout that follows a horizontal swipe. Released beyond a third of its width, a swipe to the
 * right calls the right listener (the finish listener when no right listener is set) and a swipe
 * to the left calls the finish listener. A shorter swipe springs back.
 */
public class SildingFinishLayout extends FrameLayout {

    /**
     * The device's scaled distance a finger may move before a touch counts as a drag.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean sliding;
    private OnSildingFinishListener onSildingFinishListener;
    private OnSlideRightFinishListener onSlideRightFinishListener;

    public SildingFinishLayout(Context context) {
        this(context, null);
    }

    public SildingFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSildingFinishListener(OnSildingFinishListener listener) {
        this.onSildingFinishListener = listener;
    }

    public void setOnSildingRightFinishListener(OnSlideRightFinishListener listener) {
        this.onSlideRightFinishListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // The swipe must pass the slop and also be wider than it is tall. For example,
                // with a slop of 24, dx 30 and dy 10 start sliding, but dx 30 and dy 40 leave the
                // touch to the children.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    sliding = true;
                }
                break;
        }
        // Once this returns true, later events come to onTouchEvent and the children get a cancel.
        return sliding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Distance from the down point. For ACTION_DOWN it isn't used, since the down point is
        // reset.
        float dx = event.getX() - downX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child takes the down, so the layout handles the whole gesture
                // itself.
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once sliding starts, it stays on until the finger lifts.
                sliding = sliding || Math.abs(dx) > touchSlop;
                if (sliding) {
                    // Scrolling by -dx moves the content the same way as the finger, e.g. a finger
                    // 100 px to the right shifts the content 100 px right.
                    scrollTo((int) -dx, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The content always snaps back before any listener runs, even after a long swipe.
                scrollTo(0, 0);
                // A cancel never counts as far. With width 900, a release more than 300 px from
                // the down point does.
                boolean far = event.getAction() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 3f;
                sliding = false;
                if (far && dx > 0 && onSlideRightFinishListener != null) {
                    onSlideRightFinishListener.onSlideRightFinish();
                } else if (far && onSildingFinishListener != null) {
                    onSildingFinishListener.onSildingFinish();
                }
                return true;
        }
        // Other actions, such as a second pointer, get FrameLayout's default handling.
        return super.onTouchEvent(event);
    }

    public interface OnSildingFinishListener {
        void onSildingFinish();
    }

    public interface OnSlideRightFinishListener {
        void onSlideRightFinish();
    }
}
