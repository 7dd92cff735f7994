/*
 * Sends the new address together with the account's id and token. onPostExecute first clears the
 * pending task, then on OK records and saves the address locally. The local update happens even
 * when the screen has lost its host. Only the pending result or the error alert needs a host.
 */
package app.core;

import com.coolmix.mobiapp.posusu.R;

/**
 * Changes the account's email at the service; on OK stores the new, unverified address and hands
 * it back as "EmailUpdated".
 */
final class UpdateEmailTask extends ServiceTask {
    private UpdateEmailFragment fragment;
    private String email;

    UpdateEmailTask(UpdateEmailFragment fragment, String email) {
        this.fragment = fragment;
        this.email = email;
    }

    @Override
    protected Void doInBackground(Void... params) {
        result = call(new Class<?>[] {long.class, int.class, String.class},
                fragment.profileState.userId, fragment.profileState.loginToken, email);
        return null;
    }

    @Override
    protected void onPostExecute(Void arg) {
        UpdateEmailFragment.clearPendingTask(fragment);
        if (result == ErrorCode.OK) {
            EmailInfo emailInfo = new EmailInfo();
            emailInfo.address = email;
            // The new address is stored as unverified; a later profile load replaces this with
            // what the service reports.
            emailInfo.verified = false;
            fragment.profileState.emailInfo = emailInfo;
            AccountStore.getInstance().save();
        }
        // The account is already saved at this point, so losing the host skips only the screen's
        // response.
        if (fragment.hostActivity == null) {
            return;
        }
        if (result == ErrorCode.OK) {
            // The host receives the new address under "EmailUpdated".
            fragment.getHostActivity().setPendingResult("EmailUpdated", email);
        } else {
            showError(fragment.hostActivity, R.string.error_update_email, result);
        }
    }

    @Override
    protected void onCancelled() {
        UpdateEmailFragment.clearPendingTask(fragment);
    }
}
