/*
 * Handles the save button of the email screen. It ignores clicks while a task runs or state is
 * missing, hides the keyboard, and validates the trimmed address. It then closes the screen,
 * resends verification for an unchanged address, or starts an update task for a new one.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.coolmix.mobiapp.posusu.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SaveClickListener2 implements View.OnClickListener {

	private UpdateEmailFragment fragment;

	SaveClickListener2(UpdateEmailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (this.fragment.pendingTask != null
				|| this.fragment.profileState == null
				|| this.fragment.hostActivity == null) {
			return;
		}
		Activity hostActivity = this.fragment.hostActivity;
		InputMethodManager imm = (InputMethodManager) hostActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

		String newEmail = this.fragment.emailField.getText()
				.toString().trim();
		// Requires word characters, dots or hyphens before the @, then one or more labels each
		// ending in a dot, then a final label of at least two letters. The case-insensitive flag
		// lets lowercase endings match [A-Z].
		Pattern email = Pattern.compile(
				"^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$",
				Pattern.CASE_INSENSITIVE);
		Matcher emailMatcher = email.matcher(newEmail);
		boolean success = emailMatcher.matches();
		if (!success) {
			DialogUtils.Images.showAlert(hostActivity,
					hostActivity.getString(R.string.title_warning),
					hostActivity.getString(R.string.error_email_invalid));
			return;
		}
		if (this.fragment.profileState.emailInfo != null) {
			// The same address with the resend switch off leaves nothing to send, so the host is
			// only asked to clear its pending result.
			if (newEmail.contentEquals(this.fragment.profileState.emailInfo.address) && !this.fragment.resendSwitch.isChecked()) {
				EventBus host = this.fragment.getHostActivity();
				if (host != null) {
					host.clearPendingResult();
				}
				return;
			}
		}
		if (this.fragment.pendingTask == null) {
			if (this.fragment.profileState.emailInfo != null) {
				// The same address with resend switched on sends the verification again instead of
				// updating the address.
				if (newEmail.contentEquals(this.fragment.profileState.emailInfo.address)) {
					this.fragment.pendingTask = new SendVerificationTask(
							this.fragment).execute();
					return;
				}
			}
			this.fragment.pendingTask = new UpdateEmailTask(
					this.fragment, newEmail).execute();
		}
	}
}
