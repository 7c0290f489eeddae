/*
 * TextView that counts from a start value to an end value over a set duration, driven by a
 * ValueAnimator. It uses int or two-decimal float display. A state flag blocks overlapping runs,
 * and an optional listener fires when the count reaches the end.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

public class RiseNumberTextView extends TextView{
	public interface OnEndListener{
		public void onEnd();
	}
	static final int[] DIGIT_LIMITS = {9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE};

	private float endValue;
	private float startValue;
	// 0 = stopped, 1 = running
	private int state = 0;
	private long duration = 1500;
	private DecimalFormat decimalFormat;
	private int useIntegers = 1;
	private OnEndListener endListener = null;

	public RiseNumberTextView(Context context){
		super(context);
	}

	public RiseNumberTextView(Context context, AttributeSet attribute){
		super(context, attribute);
	}

	public RiseNumberTextView(Context context, AttributeSet attribute, int defStyle){
		super(context, attribute, defStyle);
	}

	public boolean isRunning(){
		boolean running = (state == 1);
		return running;
	}

	private void animateFloat(){
		ValueAnimator va = ValueAnimator.ofFloat(startValue, endValue);

		va.setDuration(duration);
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
			public void onAnimationUpdate(ValueAnimator animation){
				// Each animated value is shown with the "##0.00" pattern set in onFinishInflate,
				// so 3.14159 displays as "3.14".
				RiseNumberTextView.this.setText(RiseNumberTextView.this.decimalFormat.format(Float.parseFloat(animation.getAnimatedValue().toString())));
				// When the animation reaches its end, the state drops back to stopped, so start()
				// can run again, and the end listener is notified.
				if (animation.getAnimatedFraction() >= 1.0F){
					RiseNumberTextView.this.state = 0;
					if (endListener != null){
						endListener.onEnd();
					}
				}
			}
		});
		va.start();
	}

	private void animateInt(){
		ValueAnimator va = ValueAnimator.ofInt((int)startValue, (int)endValue);
		va.setDuration(duration);
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
			public void onAnimationUpdate(ValueAnimator animation){
				RiseNumberTextView.this.setText(animation.getAnimatedValue().toString());
				if (animation.getAnimatedFraction() >= 1.0F){
					RiseNumberTextView.this.state = 0;
					if (endListener != null){
						endListener.onEnd();
					}
				}
			}
		});
		va.start();
	}

	protected void onFinishInflate(){
		super.onFinishInflate();
		this.decimalFormat = new DecimalFormat("##0.00");
	}

	public void start(){
		// Calls made while a count is already running are ignored.
		if (!isRunning()){
			this.state = 1;
			if (this.useIntegers == 1){
				animateInt();
			}else{
				animateFloat();
			}
		}
	}

	public RiseNumberTextView setNumber(int number){
		this.endValue = number;
		this.useIntegers = 1;
		// A positive number counts up from 0; zero or a negative number counts down to 0 from |n|
		// - 1, so -5 runs 4 to 0 and 0 runs -1 to 0.
		if (number > 0){
			this.startValue = 0.0F;
		}else{
			this.endValue = 0.0F;
			this.startValue = (Math.abs(number) - 1);
		}
		return this;
	}

	/**
	 * Returns this so calls can be chained, as in setNumber(n).setDuration(d).
	 */
	public RiseNumberTextView setDuration(long duration){
		this.duration = duration;
		return this;
	}

	public void setOnEnd(OnEndListener listener){
		this.endListener = listener;
	}
}
