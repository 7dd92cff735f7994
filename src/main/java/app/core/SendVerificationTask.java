/*
 * The call takes only the user id and the login token. Its result decides between going back and
 * showing an error alert.
 */
package app.core;

import com.coolmix.mobiapp.posusu.R;

/**
 * Asks the service to send the verification email again; on OK the screen goes back.
 */
final class SendVerificationTask extends ServiceTask {
    private UpdateEmailFragment fragment;

    SendVerificationTask(UpdateEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... params) {
        result = call(new Class<?>[] {long.class, int.class},
                fragment.profileState.userId, fragment.profileState.loginToken);
        return null;
    }

    @Override
    protected void onPostExecute(Void arg) {
        // The task is cleared before the host check, so a finished request stops counting as
        // running even when the screen has no host.
        UpdateEmailFragment.clearPendingTask(fragment);
        if (fragment.hostActivity == null) {
            return;
        }
        if (result == ErrorCode.OK) {
            fragment.getHostActivity().clearPendingResult();
        } else {
            // The alert puts the error_send_verification text before the service's message.
            showError(fragment.hostActivity, R.string.error_send_verification, result);
        }
    }

    @Override
    protected void onCancelled() {
        UpdateEmailFragment.clearPendingTask(fragment);
    }
}
