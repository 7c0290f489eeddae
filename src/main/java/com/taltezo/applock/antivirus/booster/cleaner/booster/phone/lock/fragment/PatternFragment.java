/*
 * Runs the two-step unlock-pattern setup in the same way as the PIN flow. The pattern view passes
 * each finished pattern, as a string, to validatePassword, which rejects patterns shorter than
 * four characters, stores the first valid one and then requires the same pattern again. A match
 * stores the pattern for getPassword and hands this fragment to the hosting activity if it
 * implements PasswordResultListener; a mismatch or a too-short pattern shakes the view and updates
 * the prompt. Views are looked up in onCreateView, while listeners and the first-step state are
 * attached later in onActivityCreated. A switch button swaps in a NumberFragment in the same
 * container.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.listener.PasswordResultListener;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.method.LockMethod;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.listener2.PasswordVerifier;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.view.LockPatternView;

import java.util.List;

public class PatternFragment extends Fragment implements LockMethod,
		PasswordVerifier {

	/**
	 * The first valid pattern awaiting confirmation; it is null while the next pattern counts as a
	 * first attempt.
	 */
	private String pendingPattern;
	/**
	 * Set only when both patterns match. Before that it is null, and getPassword returns null.
	 */
	private String confirmedPattern;

	private LockPatternView patternView;
	private TextView promptView;

	private ImageView indicatorFirst;
	private ImageView indicatorSecond;
	private ImageView indicatorThird;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pattern_phone_lock,
				container, false);

		patternView = (LockPatternView) view
				.findViewById(R.id.password_view_pattern_fragment);
		// Normal and highlight colors use the same resource, so cells look the same whether or not
		// they are part of the current drag.
		patternView
				.setNormalColor(getResources().getColor(R.color.normal_color));
		patternView
				.setHightlightColor(getResources().getColor(R.color.normal_color));
		promptView = (TextView) view.findViewById(R.id.password_prompt);

		indicatorFirst = (ImageView) view
				.findViewById(R.id.imgv_first_pattern_fragment);
		indicatorSecond = (ImageView) view
				.findViewById(R.id.imgv_second_pattern_fragment);
		indicatorThird = (ImageView) view
				.findViewById(R.id.imgv_three_pattern_fragment);
		view.findViewById(R.id.switch_password).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new NumberFragment starts its own flow from the first step; any pending
				// pattern here is discarded along with this fragment.
				getFragmentManager().beginTransaction()
						.replace(R.id.container_set_password, new NumberFragment())
						.commitAllowingStateLoss();
			}
		});

		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// This runs after onCreateView has assigned patternView, the prompt and the indicator
		// fields, which setupListeners needs.
		setupListeners();
		super.onActivityCreated(savedInstanceState);
	}

	private void setupListeners() {
		setupPatternListener();
		showFirstStep();
	}

	/**
	 * Registers a listener to check the entered pattern
	 */
	private void setupPatternListener() {
		patternView.setOnValidatePasswordListener(this);
		patternView.setOnPatternListener(new LockPatternView.OnPatternListener() {

			@Override
			public void onPatternStart() {
				// Replaces the step prompt as soon as a drag begins; validatePassword sets the
				// prompt again once the pattern is finished.
				promptView.setText(R.string.applock_release_finger);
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
	}

	/**
	 * Show a small animation that signalizes that the pattern was wrong
	 */
	public void showWrongAnimation() {
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.shake);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The view ignores input during the shake and is re-enabled and cleared when the
				// shake ends. Meanwhile the Wrong display mode, set right after the animation
				// starts, shows the failed pattern.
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

	@Override
	public void validatePassword(String password) {
		// Length is checked first, so a short pattern never becomes pendingPattern and never
		// counts as a failed confirmation. For example, a three-character pattern at the
		// confirmation step leaves the stored first pattern in place.
		if (password.length() < 4) {
			showWrongAnimation();

			promptView.setText(R.string.applock_error_at_least_4);
		} else if (pendingPattern == null) {
			pendingPattern = password;

			patternView.resetPattern();

			promptView.setText(R.string.applock_confirm_pattern);

			// The indicators move to the confirmation state, in which only the third image is
			// selected.
			indicatorFirst.setSelected(false);
			indicatorSecond.setSelected(false);
			indicatorThird.setSelected(true);

		} else if (pendingPattern.equals(password)) {
			// On a match the wizard returns to its first-step look, and pendingPattern is cleared
			// before confirmedPattern is set and the activity is notified.
			showFirstStep();

			patternView.resetPattern();

			pendingPattern = null;

			confirmedPattern = password;

			// Return result in parent activity
			FragmentActivity activity = getActivity();
			if (activity instanceof PasswordResultListener) {
				PasswordResultListener listener = (PasswordResultListener) activity;
				// The activity gets this fragment, not the pattern, and can read the pattern
				// through getPassword because confirmedPattern is already assigned.
				listener.onResult(this);
			}

		} else {
			// On a mismatch pendingPattern is kept, so the next attempt is again compared with the
			// first pattern.
			showWrongAnimation();

			promptView.setText(R.string.applock_try_again);
		}
	}

	@Override
	public String getPassword() {
		return confirmedPattern;
	}

	/**
	 * Set the title by adding an argument
	 * 
	 * @param title
	 *            The resource to set as title
	 */
	public void setWizardTitle(@StringRes int title) {
		// A new Bundle replaces any earlier arguments rather than adding to them, so call this
		// before the fragment is added to a manager, as NumberFragment does.
		Bundle bundle = new Bundle();
		bundle.putInt("wizard:title", title);
		setArguments(bundle);
	}

	private void showFirstStep() {
		promptView.setText(R.string.applock_first_pattern);

		indicatorFirst.setSelected(false);
		indicatorSecond.setSelected(true);
		indicatorThird.setSelected(true);
	}
}
