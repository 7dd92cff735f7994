/*
 * Screen for changing the account email. It reads the account from the shared store when
 * constructed, fills the field with the current address, wires the save, back and background-tap
 * listeners, and starts LoadProfileTask when an account exists. pendingTask holds the single
 * outstanding task: the save listener and onBackClicked do nothing while it is set, and
 * clearPendingTask resets it.
 */
package app.core;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.coolmix.mobiapp.posusu.R;

public final class UpdateEmailFragment extends BaseFragment {
	/**
	 * Non-null while a task started from save is outstanding; no second task starts while it is
	 * set.
	 */
	AsyncTask<Void, Void, Void> pendingTask = null;
	AccountInfo2 profileState = AccountStore.getInstance().account;
	EditText emailField = null;
	Switch resendSwitch = null;
	TextView noteLabel = null;

	/**
	 * Forgets the running task once it has finished.
	 */
	static AsyncTask clearPendingTask(UpdateEmailFragment fragment) {
		fragment.pendingTask = null;
		return null;
	}

	static void onBackClicked(UpdateEmailFragment fragment, View view) {
		// Back is ignored while a task is running, so the screen is not dismissed mid-request.
		if (fragment.pendingTask == null) {
			((InputMethodManager) fragment.hostActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(view.getWindowToken(), 0);
			EventBus host = fragment.getHostActivity();
			if (host != null) {
				host.clearPendingResult();
			}
		}
	}

	static void hideKeyboard(UpdateEmailFragment fragment, View view) {
		((InputMethodManager) fragment.hostActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_update_email, container,
				false);
		view.findViewById(R.id.btn_Save).setOnClickListener(
				new SaveClickListener2(this));
		view.findViewById(R.id.btn_Back).setOnClickListener(
				new BackClickListener(this));
		view.setOnClickListener(new KeyboardDismissListener(this));
		emailField = (EditText) view.findViewById(R.id.editText_email);
		// The field stays empty when there is no account or no stored email.
		if(profileState != null && profileState.emailInfo != null) {
			emailField.setText(profileState.emailInfo.address);
		}
		noteLabel = (TextView) view.findViewById(R.id.label_Note);
		resendSwitch = (Switch) view.findViewById(R.id.switch_resendVerifEmail);
		if(profileState != null) {
			new LoadProfileTask(this).execute();
		}
		return view;
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Without an account or profile there is nothing to edit, so the host is asked to clear
		// its pending result on every resume.
		if (profileState == null || profileState.profile == null) {
			getHostActivity().clearPendingResult();
		}
	}

	@Override
	public final String getFragmentGuid() {
		return "{58AFCFF1-9A8A-4B4E-9AA4-422B3116A6C2}";
	}
}
