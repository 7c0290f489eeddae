/*
 * Numeric-keypad counterpart of the gesture lock screen. It creates a PasswordKeypadView, lets the
 * hosting activity check each entered code when that activity implements PasswordVerifier, and
 * itself listens for the start of typing so it can notify an optional TouchStartListener. The
 * activity calls showWrongAnimation after a failed check, which shakes the keypad and then empties
 * it. Passing the boolean argument "white_theme" makes the keypad transparent with white text and
 * a white delete icon.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.listener2.PasswordVerifier;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.listener2.TouchStartListener;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.view.PasswordKeypadView;

public class LockScreenNumberFragment extends LockFragment implements
		PasswordFragment, PasswordKeypadView.NumberListener {

	private PasswordKeypadView keypadView;
	private TouchStartListener touchStartListener;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		keypadView = new PasswordKeypadView(getActivity());

		FragmentActivity activity = getActivity();
		if (activity instanceof PasswordVerifier) {
			PasswordVerifier verifier = (PasswordVerifier) activity;
			keypadView.setOnValidatePasswordListener(verifier);
		}
		// The fragment itself receives onPasswordStart from the keypad and relays it in
		// onPasswordStart below.
		keypadView.setOnNumberListener(this);

		// This is checked after keypadView is assigned, since setWhiteTheme dereferences it.
		if (getArguments() != null
				&& getArguments().getBoolean("white_theme")) {
			setWhiteTheme();
		}

		return keypadView;
	}

	@Override
	public void setWhiteTheme() {
		keypadView.setBackLayoutColor(getResources().getColor(
				android.R.color.transparent));
		keypadView.setTextColor(getResources().getColor(R.color.applock_white));
		keypadView.setDeleteImageViewColor(getResources().getColor(
				R.color.applock_white));
	}

	public void setOnTouchStartListener(
			TouchStartListener touchStartListener) {
		this.touchStartListener = touchStartListener;
	}

	@Override
	public void showWrongAnimation() {
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.shake);

		// Keys are blocked for the length of the shake, so nothing can be typed into a code that
		// is about to be cleared; the reset happens only once the shake has finished.
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				keypadView.setKeypadEnabled(false);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				keypadView.setKeypadEnabled(true);

				resetKeypad();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				// Do nothing
			}
		});

		keypadView.startAnimation(animation);
	}

	public void resetKeypad() {
		keypadView.reset();
	}

	@Override
	public void onPasswordStart() {
		if (touchStartListener != null) {
			touchStartListener.onTouchStart();
		}
	}
}
