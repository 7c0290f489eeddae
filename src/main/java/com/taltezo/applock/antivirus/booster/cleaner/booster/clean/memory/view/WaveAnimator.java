/*
 * Wraps one ValueAnimator at a time, which feeds values from fromProgress to toProgress into
 * WaveView.setProgress and then clears the busy state and calls the end listener. Callers set the
 * endpoints and duration, then call start. start must run on a thread with a Looper, as
 * ValueAnimator requires.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Moves a WaveView's level (0 to 1) from one value to another. ready is true while no run is in
 * progress.
 */
public class WaveAnimator {

	public interface OnWaveEndListener {
		void onWaveEnd();
	}

	public volatile boolean ready = true;
	private WaveView waveView;
	private float fromProgress;
	private float toProgress;
	private long duration = 1000;
	private ValueAnimator animator;
	private OnWaveEndListener endListener;

	public WaveAnimator(WaveView waveView) {
		this.waveView = waveView;
		// Both ends start at the view's current level, so start without the setters runs the full
		// duration without moving the wave.
		fromProgress = waveView.getProgress();
		toProgress = fromProgress;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public float getProgress() {
		// Reads the view, so during a run this is the animated value, not toProgress.
		return waveView.getProgress();
	}

	public void setFromProgress(float fromProgress) {
		this.fromProgress = fromProgress;
	}

	public void setToProgress(float toProgress) {
		this.toProgress = toProgress;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setOnWaveEndListener(OnWaveEndListener listener) {
		this.endListener = listener;
	}

	/**
	 * A new run replaces one still in progress.
	 */
	public void start() {
		if (animator != null) {
			// Listeners are removed before cancel, because cancel fires onAnimationEnd. Otherwise
			// the old run would mark ready and call the end listener just as the new run starts.
			animator.removeAllListeners();
			animator.cancel();
		}
		ready = false;
		animator = ValueAnimator.ofFloat(fromProgress, toProgress);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				waveView.setProgress((Float) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				ready = true;
				if (endListener != null) {
					endListener.onWaveEnd();
				}
			}
		});
		animator.start();
	}
}
