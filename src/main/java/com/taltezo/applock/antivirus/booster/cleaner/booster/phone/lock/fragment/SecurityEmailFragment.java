/*
 * Shows an e-mail field with a done button. On done, the trimmed text is checked against Android's
 * e-mail pattern. A match is stored and reported to the hosting activity when it implements
 * PasswordResultListener, which then reads it back with getEmail. The step title travels in the
 * fragment arguments under "wizard:title", so setStepTitle has to be called before getStepTitle.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.listener.PasswordResultListener;
import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.method.KeypadInput;

/**
 * Second step of the wizard: the security e-mail. A valid address is handed to the parent
 * activity; anything else is refused with an error on the field.
 */
public class SecurityEmailFragment extends Fragment implements KeypadInput {

	private EditText emailView;
	private String email;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_security_email,
				container, false);
		emailView = (EditText) view.findViewById(R.id.et_security_email);
		view.findViewById(R.id.bt_security_email_done).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						submitEmail();
					}
				});
		return view;
	}

	private void submitEmail() {
		// Trimming first means leading or trailing spaces typed by the user do not make an
		// otherwise valid address fail the match.
		String input = emailView.getText().toString().trim();
		if (!Patterns.EMAIL_ADDRESS.matcher(input).matches()) {
			emailView.setError(getString(R.string.applock_error_email));
			return;
		}
		// Stored only after a match, so getEmail returns either null or an address that passed the
		// pattern.
		email = input;
		// Return result in parent activity
		FragmentActivity activity = getActivity();
		// An activity that does not implement the listener gets no call, but the address is still
		// kept in the field.
		if (activity instanceof PasswordResultListener) {
			((PasswordResultListener) activity).onResult(this);
		}
	}

	/**
	 * @return The confirmed e-mail, null before one is confirmed
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * Set the title by adding an argument
	 *
	 * @param title
	 *            The resource to set as title
	 */
	public void setStepTitle(@StringRes int title) {
		Bundle bundle = new Bundle();
		bundle.putInt("wizard:title", title);
		// Replaces the whole arguments bundle, so any argument set earlier is dropped.
		setArguments(bundle);
	}

	@StringRes
	public int getStepTitle() {
		// Requires setStepTitle to have run first, since the title is read only from the arguments
		// bundle it sets.
		return getArguments().getInt("wizard:title");
	}
}
