/*
 * Builds a square pattern-drawing view in code and hands each finished pattern to the hosting
 * activity when that activity implements PasswordVerifier, so checking the password is left to the
 * activity. The fragment itself reacts to only two events: the start of a drag, which it forwards
 * to an optional TouchStartListener, and a failed check, which the activity reports by calling
 * showWrongAnimation to shake and clear the view. An optional white theme is chosen through the
 * boolean argument "white_theme" and is applied once the view exists.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.listener2.PasswordVerifier;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.listener2.TouchStartListener;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.view.LockPatternView;

import java.util.List;

public class LockScreenGestureFragment extends LockFragment implements
		PasswordFragment {

	/**
	 * Color resource ids for the pattern. Zero means the view keeps its own colors, because
	 * onCreateView passes on only non-zero ids.
	 */
	private int highlightColorResId;
	private int normalColorResId;

	private LockPatternView patternView;

	/**
	 * Read when a drag starts, not when the view is built, so it may be set before or after
	 * onCreateView; while it is null, drag starts are ignored.
	 */
	private TouchStartListener touchStartListener;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		patternView = new LockPatternView(getActivity());

		if (normalColorResId != 0) {
			patternView.setNormalColorResourceId(normalColorResId);
		}
		if (highlightColorResId != 0) {
			patternView.setHightlightColorResourceId(highlightColorResId);
		}

		FragmentActivity activity = getActivity();
		if (activity instanceof PasswordVerifier) {
			PasswordVerifier verifier = (PasswordVerifier) activity;
			patternView.setOnValidatePasswordListener(verifier);
		}

		patternView.setOnPatternListener(new LockPatternView.OnPatternListener() {

			@Override
			public void onPatternStart() {
				if (touchStartListener != null) {
					touchStartListener.onTouchStart();
				}
			}

			@Override
			public void onPatternCleared() {
				// Do nothing
			}

			@Override
			public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
				// Do nothing
			}

			@Override
			public void onPatternDetected(List<LockPatternView.Cell> pattern) {
				// Do nothing
			}
		});

		DisplayMetrics metrics = getResources().getDisplayMetrics();

		// 280 dp is converted to pixels for the current screen density and truncated by the cast;
		// at a density of 2.0 this gives 560 px for both sides.
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				280, metrics);
		int height = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 280, metrics);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
		patternView.setLayoutParams(params);

		// This must run after patternView is assigned, because setWhiteTheme writes to it.
		if (getArguments() != null
				&& getArguments().getBoolean("white_theme")) {
			setWhiteTheme();
		}

		return patternView;
	}

	public void setOnTouchStartListener(
			TouchStartListener touchStartListener) {
		this.touchStartListener = touchStartListener;
	}

	/**
	 * Calling this before onCreateView fails, because patternView is still null.
	 */
	@Override
	public void setWhiteTheme() {
		patternView.setBackgroundColor(getResources().getColor(
				android.R.color.transparent));
		patternView.setNormalColorResourceId(R.color.applock_white);
		patternView.setHightlightColorResourceId(R.color.applock_white);
	}

	@Override
	public void showWrongAnimation() {
		// Input is disabled while the shake runs, and the drawn pattern is cleared only when the
		// shake ends. Meanwhile the Wrong display mode, set right after the animation starts,
		// keeps the failed pattern shown.
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.shake);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				patternView.setEnabled(false);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				patternView.setEnabled(true);
				patternView.clearPattern();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				// Do nothing
			}
		});
		patternView.startAnimation(animation);
		patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
	}

}
