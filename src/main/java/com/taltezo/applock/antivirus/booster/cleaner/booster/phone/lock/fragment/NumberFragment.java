/*
 * Runs the two-step PIN setup. The keypad reports each completed entry to validatePassword, which
 * stores the first entry and then compares the second against it. On a match the PIN becomes the
 * result returned by getPassword, and the hosting activity, if it implements
 * PasswordResultListener, is handed this fragment through onResult. On a mismatch the keypad
 * shakes and the user retries the confirmation. Three indicator images and a prompt text show the
 * current step, a reset button starts over, and a switch button swaps this fragment for a
 * PatternFragment in the same container.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.listener.PasswordResultListener;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.method.LockMethod;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.listener2.PasswordVerifier;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.view.PasswordKeypadView;

/**
 * PIN input fragment
 */
public class NumberFragment extends Fragment implements LockMethod,
		PasswordVerifier, PasswordKeypadView.NumberListener {

	/**
	 * The confirmed PIN, which stays null until both entries have matched once.
	 */
	private String password;

	/**
	 * The first entry waiting to be confirmed. Null means the next entry is a first entry;
	 * non-null means the next entry is a confirmation.
	 */
	private String pendingPassword;

	private PasswordKeypadView keypadView;
	private TextView promptView;

	private Button resetButton;
	private Button switchButton;

	private ImageView indicatorFirst;
	private ImageView indicatorSecond;
	private ImageView indicatorThird;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_number_phone_lock,
				container, false);

		keypadView = (PasswordKeypadView) view.findViewById(R.id.password_view);
		promptView = (TextView) view.findViewById(R.id.password_prompt);

		resetButton = (Button) view.findViewById(R.id.reset_password);
		switchButton = (Button) view.findViewById(R.id.switch_password);

		indicatorFirst = (ImageView) view.findViewById(R.id.imgv_first);
		indicatorSecond = (ImageView) view.findViewById(R.id.imgv_second);
		indicatorThird = (ImageView) view.findViewById(R.id.imgv_three);

		// Listeners and the first-step state are set up only after every view lookup above, since
		// both use those fields.
		setupListener();
		showFirstStep();

		setupResetButton();
		setupSwitchButton();

		return view;
	}

	@Override
	public String getPassword() {
		return password;
	}

	/**
	 * Registers a listener to check the entered password
	 */
	private void setupListener() {
		keypadView.setOnValidatePasswordListener(this);
		keypadView.setOnNumberListener(this);
	}

	@Override
	public void validatePassword(String password) {
		// On a first entry, keep it and change the indicators so that only the third is selected,
		// marking the confirmation step.
		if (pendingPassword == null) {
			pendingPassword = password;

			indicatorFirst.setSelected(false);
			indicatorSecond.setSelected(false);
			indicatorThird.setSelected(true);

			// The keypad is cleared 200 ms later rather than at once. getView must not be null
			// here, so this works only while the fragment's view exists.
			getView().postDelayed(new Runnable() {
				@Override
				public void run() {
					keypadView.reset();
				}
			}, 200);

			promptView.setText(R.string.applock_confirm_pin);
		} else {
			// Example: a first entry of 1234 followed by 1234 completes setup. A first entry of
			// 1234 followed by 1243 shows the error and keeps 1234 as pendingPassword, so the next
			// entry is again compared with 1234.
			if (pendingPassword.equals(password)) {
				showFirstStep();

				getView().postDelayed(new Runnable() {
					@Override
					public void run() {
						keypadView.reset();
					}
				}, 200);

				// This is cleared before the activity is notified, so a later entry starts a new
				// setup rather than confirming the old one.
				pendingPassword = null;

				this.password = password;

				// Return result in parent activity
				FragmentActivity activity = getActivity();
				if (activity instanceof PasswordResultListener) {
					PasswordResultListener listener = (PasswordResultListener) activity;
					// The listener receives this fragment rather than the PIN; password is
					// assigned first so that getPassword already returns it during the call.
					listener.onResult(this);
				}
			} else {
				promptView.setText(R.string.applock_error_wrong_pin);
				showWrongAnimation();
			}
		}
	}

	/**
	 * First-step indicator state: the first image is unselected, and the second and third are
	 * selected.
	 */
	private void showFirstStep() {
		indicatorFirst.setSelected(false);
		indicatorSecond.setSelected(true);
		indicatorThird.setSelected(true);

		promptView.setText(R.string.applock_first_pin);
	}

	/**
	 * Show a small animation that signalizes that the password was wrong
	 */
	public void showWrongAnimation() {
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.shake);

		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				keypadView.setKeypadEnabled(false);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				keypadView.setKeypadEnabled(true);
				// The keypad is re-enabled and emptied only when the shake ends, so no digits can
				// be added to the rejected code.
				keypadView.reset();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				// Do nothing
			}
		});

		keypadView.startAnimation(animation);
	}

	private void setupResetButton() {
		resetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Returns to the first step and drops any pending first entry; the stored password
				// is left untouched.
				showFirstStep();
				keypadView.reset();
				pendingPassword = null;
			}
		});
	}

	private void setupSwitchButton() {
		switchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The replacement pattern fragment gets its wizard title as an argument before it
				// is added to the fragment manager.
				PatternFragment patternFragment = new PatternFragment();
				patternFragment.setWizardTitle(R.string.applock_wizard_step_1);

				// commitAllowingStateLoss lets the swap go through even after the activity has
				// saved its state, but then the change is not kept in that saved state.
				getFragmentManager().beginTransaction()
						.replace(R.id.container_set_password, patternFragment)
						.commitAllowingStateLoss();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPasswordStart() {
		// Typing again replaces any error text with the prompt for the current step, which is
		// chosen by whether a first entry is pending.
		if (pendingPassword == null) {
			promptView.setText(R.string.applock_first_pin);
		} else {
			promptView.setText(R.string.applock_confirm_pin);
		}
	}

}
