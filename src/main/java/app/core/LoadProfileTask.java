/*
 * The task registers itself as fragment.pendingTask in onPreExecute and makes one service call
 * that fills holders. Both onPostExecute and onCancelled clear that pending task first, so the
 * screen stops counting it as running.
 */
package app.core;

import com.coolmix.mobiapp.posusu.R;

/**
 * Fetches the account's email from the service; on OK stores it and shows the address and whether
 * it is verified. It counts as the screen's running request.
 */
final class LoadProfileTask extends ServiceTask {
    private UpdateEmailFragment fragment;
    private ValueHolder<EmailInfo> email = new ValueHolder<EmailInfo>();

    LoadProfileTask(UpdateEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        fragment.pendingTask = this;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The call fills four holders, but only email is read afterwards; the profile, item and
        // flag holders are there to match the method's parameter types.
        result = call(new Class<?>[] {long.class, int.class, ValueHolder.class, ValueHolder.class,
                        ValueHolder.class, ValueHolder.class},
                fragment.profileState.userId, fragment.profileState.loginToken, new ValueHolder<ProfileInfo>(),
                email, new ValueHolder<ParcelableItem>(), new ValueHolder<Boolean>());
        return null;
    }

    @Override
    protected void onPostExecute(Void arg) {
        UpdateEmailFragment.clearPendingTask(fragment);
        // A failed call, or an OK call that left email empty, changes neither the stored account
        // nor the screen.
        if (result != ErrorCode.OK || email.value == null) {
            return;
        }
        fragment.profileState.emailInfo = email.value;
        // The save comes after emailInfo is set, so the stored account holds the fetched address.
        AccountStore.getInstance().save();
        fragment.emailField.setText(email.value.address);
        // verified is a Boolean, so a null value shows as not verified.
        fragment.noteLabel.setText(Boolean.TRUE.equals(email.value.verified)
                ? R.string.label_email_verified : R.string.label_email_not_verified);
    }

    @Override
    protected void onCancelled() {
        UpdateEmailFragment.clearPendingTask(fragment);
    }
}
