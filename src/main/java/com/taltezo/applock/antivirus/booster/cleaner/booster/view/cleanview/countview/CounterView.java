/*
 * Animates a number in a TextView by posting a Runnable on the view's own message queue. start
 * shows the start value at once, and each step then adds the increment after timeInterval
 * milliseconds until the end value is reached or passed. Because setStartValue starts the count
 * when autoStart is on, the end value, increment and interval must be set before it. Calling start
 * again cancels the pending step before restarting.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.view.cleanview.countview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Text that counts from a start value to an end value by a fixed increment, one step per time
 * interval, with two decimals. The TextFinishListener hears when the end value is shown.
 */
public class CounterView extends TextView {

    public interface TextFinishListener {
        void onFinish();
    }

    private float startValue;
    private float endValue;
    private float increment;
    /**
     * Milliseconds between steps, and also the delay before the first step.
     */
    private long timeInterval = 50;
    private boolean autoStart = true;
    private float current;
    private TextFinishListener finishListener;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // Example: start 0, end 1, increment 0.3 and interval 50 show 0.00, then 0.30, 0.60
            // and 0.90 every 50 ms; the next sum of 1.2 passes 1, so 1.00 is shown and the
            // listener is told after 200 ms.
            current += increment;
            // an increment of 0 or away from the end value would never arrive, so it ends at once
            if (increment == 0 || (increment < 0 ? current <= endValue : current >= endValue)
                    || (increment < 0) != (endValue < startValue)) {
                showValue(endValue);
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            } else {
                showValue(current);
                postDelayed(this, timeInterval);
            }
        }
    };

    public CounterView(Context context) {
        super(context);
    }

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setOnTextFinishChange(TextFinishListener listener) {
        finishListener = listener;
    }

    public void setStartValue(float startValue) {
        this.startValue = startValue;
        if (autoStart) {
            start();
        }
    }

    public void setEndValue(float endValue) {
        this.endValue = endValue;
    }

    public void setIncrement(float increment) {
        this.increment = increment;
    }

    public void setTimeInterval(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    public void start() {
        // Drops a step still queued from an earlier run, so two counts never advance the same
        // value.
        removeCallbacks(step);
        current = startValue;
        showValue(current);
        postDelayed(step, timeInterval);
    }

    private void showValue(float value) {
        // Locale.US keeps the decimal separator a dot whatever the device language.
        setText(String.format(Locale.US, "%.2f", value));
    }
}
