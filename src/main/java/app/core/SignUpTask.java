/*
 * Logs a user in off the main thread with two server calls. The first trades the username,
 * password and device id for a user id and login token; the second uses those to fetch the
 * profile, email, phone and verified flag. Results pass through ValueHolder fields from
 * doInBackground to onPostExecute. On success the task builds an AccountInfo2, makes it the
 * AccountStore account and saves it; otherwise it shows an error alert. Completion and
 * cancellation both hide progress and detach the task from its SignUpController.
 */
package app.core;

import android.os.AsyncTask;

import com.coolmix.mobiapp.posusu.R;

final class SignUpTask extends AsyncTask<Void, Void, Void> {

    private SignUpController owner;
    private String username;
    private String password;
    /**
     * Output holders filled by the reflective calls and read back in onPostExecute.
     */
    private ValueHolder<Long> userIds = new ValueHolder();
    private ValueHolder<Integer> tokens = new ValueHolder();
    private ValueHolder<ProfileInfo> profiles = new ValueHolder();
    private ValueHolder<EmailInfo> emails = new ValueHolder();
    private ValueHolder<ParcelableItem> phones = new ValueHolder();
    private ValueHolder<Boolean> verifiedFlags = new ValueHolder();
    private ErrorCode result;

    SignUpTask(SignUpController controller, String username, String password) {
        owner = controller;
        this.username = username;
        this.password = password;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Object connection = ApiClient.getInstance();
        String deviceId = DialogUtils.Images.getDeviceId();
        try {
            // First call: credentials and device id go in, and the user id and token are written
            // into userIds and tokens.
            result = (ErrorCode) ClassResolver.findClass("o.\u14a3")
                    .getMethod("\u02ca", String.class, String.class, String.class, ValueHolder.class, ValueHolder.class)
                    .invoke(connection, username, password, deviceId, userIds, tokens);
        } catch (Throwable e) {
            throw rethrow(e.getCause());
        }
        // The second call runs only if the first succeeded and overwrites result, so onPostExecute
        // sees the later failure if either call fails.
        if (result == ErrorCode.OK) {
            long userId = userIds.value.longValue();
            int loginToken = tokens.value.intValue();
            try {
                result = (ErrorCode) ClassResolver.findClass("o.\u14a3")
                        .getMethod("\u02ca", long.class, int.class, ValueHolder.class, ValueHolder.class,
                                ValueHolder.class, ValueHolder.class)
                        .invoke(connection, userId, loginToken, profiles, emails, phones, verifiedFlags);
            } catch (Throwable e) {
                throw rethrow(e.getCause());
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void arg) {
        super.onPostExecute(arg);
        owner.hideProgress();
        owner.clearTask();
        EventBus activity = owner.getHostActivity();
        if (activity != null) {
            // The holders are read only on OK; after any other result some of them may still be
            // empty.
            if (result == ErrorCode.OK) {
                AccountInfo2 account = new AccountInfo2();
                account.userName = username;
                account.userId = userIds.value;
                account.loginToken = tokens.value;
                account.profile = profiles.value;
                account.emailInfo = emails.value;
                account.phoneInfo = phones.value;
                account.verified = verifiedFlags.value;
                AccountStore store = AccountStore.getInstance();
                store.account = account;
                store.save();
                activity.clearPendingResult();
            } else if (owner.hostActivity != null) {
                String statusMsg = owner.getContext().getString(R.string.error_login);
                // NeedUpdateApp gets a fixed extra sentence; every other failure code is turned
                // into alert text by the reflective call below.
                if (result == ErrorCode.NeedUpdateApp) {
                    statusMsg += " " + owner.getContext().getString(R.string.error_needupdateapptologin);
                    DialogUtils.Images.showAlert(owner.hostActivity, owner.getContext().getString(R.string.title_error), statusMsg);
                } else {
                    String message;
                    try {
                        // Invoked statically, with null as the target, passing the base message
                        // and the error code; the String it returns becomes the alert text.
                        message = (String) ClassResolver.findClass("o.\u14a3")
                                .getMethod("\u02ca", String.class, ErrorCode.class)
                                .invoke(null, statusMsg, result);
                    } catch (Throwable e) {
                        throw rethrow(e.getCause());
                    }
                    DialogUtils.Images.showAlert(owner.hostActivity, owner.getContext().getString(R.string.title_error), message);
                }
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        owner.hideProgress();
        owner.clearTask();
    }

    // Rethrows the given throwable unchecked.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
