/*
 * Pushes the stored account's profile to the server off the main thread. When that call returns
 * OK, it saves the account and clears AccountStore's pendingRefresh flag on the main thread.
 * doInBackground writes result and onPostExecute reads it, and AsyncTask runs the two in that
 * order.
 */
package app.core;

import android.os.AsyncTask;

final class AccountRefreshTask extends AsyncTask<Void, Void, Void> {

    private ErrorCode result;
    private AccountStore store;

    AccountRefreshTask(AccountStore accountStore) {
        store = accountStore;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // With no account or no profile there is nothing to send, so result becomes AcctNotLogin
        // and onPostExecute leaves the store untouched.
        if (store.account == null || store.account.profile == null) {
            result = ErrorCode.AcctNotLogin;
        } else {
            Object connection = ApiClient.getInstance();
            long userId = store.account.userId;
            int loginToken = store.account.loginToken;
            try {
                // Looks up a class and method by name through reflection and invokes it with the
                // user id, login token and profile; the ErrorCode it returns decides what
                // onPostExecute does.
                result = (ErrorCode) ClassResolver.findClass("o.\u14a3")
                        .getMethod("\u02ca", long.class, int.class, ProfileInfo.class)
                        .invoke(connection, userId, loginToken, store.account.profile);
            } catch (Throwable e) {
                // Reflection wraps an exception thrown by the invoked method in an
                // InvocationTargetException, so the cause is rethrown unchecked instead of the
                // wrapper.
                throw rethrow(e.getCause());
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void e) {
        super.onPostExecute(e);
        // On any other result pendingRefresh stays true, so a later AccountStore.refresh starts
        // another attempt.
        if (result == ErrorCode.OK) {
            store.save();
            store.pendingRefresh = false;
        }
    }

    // Rethrows the given throwable unchecked.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
