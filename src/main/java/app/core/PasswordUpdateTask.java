/*
 * One service call sends the user id, the login token and both passwords. onPostExecute and
 * onCancelled first clear the fragment's update task. After that, the outcome is acted on only
 * while the fragment still has a host activity.
 */
package app.core;

import com.coolmix.mobiapp.posusu.R;

/**
 * Asks the service to change the password; on OK the screen goes back, else the error shows.
 */
final class PasswordUpdateTask extends ServiceTask {
    private UpdatePasswordFragment fragment;
    private String currentPassword;
    private String newPassword;

    PasswordUpdateTask(UpdatePasswordFragment fragment, String currentPassword, String newPassword) {
        this.fragment = fragment;
        this.currentPassword = currentPassword;
        this.newPassword = newPassword;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The types must match the parameters of the service method being called, in the same
        // order as the arguments after them.
        result = call(new Class<?>[] {long.class, int.class, String.class, String.class},
                fragment.account.userId, fragment.account.loginToken, currentPassword, newPassword);
        return null;
    }

    @Override
    protected void onPostExecute(Void arg) {
        UpdatePasswordFragment.clearUpdateTask(fragment);
        // With no host activity, neither the going back nor the error alert happens.
        if (fragment.hostActivity == null) {
            return;
        }
        if (result == ErrorCode.OK) {
            fragment.getHostActivity().clearPendingResult();
        } else {
            showError(fragment.hostActivity, R.string.error_update_password, result);
        }
    }

    @Override
    protected void onCancelled() {
        UpdatePasswordFragment.clearUpdateTask(fragment);
    }
}
