/*
 * Lets the user change their password with two password fields, each paired with a toggle that
 * shows or masks its text, plus Back and Done buttons. Done hides the keyboard, checks both
 * trimmed passwords with AccountStore.isValidPassword and starts a PasswordUpdateTask. updateTask
 * stays set while that task runs, which blocks Back and Done until clearUpdateTask resets it.
 * onResume reapplies the masking and calls the host's clearPendingResult when no account with a
 * profile is loaded.
 */
package app.core;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.coolmix.mobiapp.posusu.R;

public final class UpdatePasswordFragment extends BaseFragment {

    EditText currentPasswordField = null;
    EditText newPasswordField = null;
    /**
     * Non-null while a password update is running; Back and Done check it to act as a busy flag.
     */
    AsyncTask<Void, Void, Void> updateTask = null;
    /**
     * Read once when the fragment is constructed, so a later change of AccountStore.account is not
     * seen by this field.
     */
    AccountInfo2 account = AccountStore.getInstance().account;
    private ToggleButton showCurrentToggle;
    private ToggleButton showNewToggle;

    /**
     * Does nothing while an update is running, so the user cannot leave in the middle of a
     * request.
     */
    static void onBackClicked(UpdatePasswordFragment fragment, View view) {
        if (fragment.updateTask == null) {
            ((InputMethodManager) fragment.hostActivity.getSystemService("input_method"))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
            EventBus host = fragment.getHostActivity();
            if (host != null) {
                host.clearPendingResult();
            }
        }
    }

    static void hideKeyboard(UpdatePasswordFragment fragment, View view) {
        ((InputMethodManager) fragment.hostActivity.getSystemService("input_method"))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Validation stops at the first bad field with a warning alert. For example, a current
     * password of "abc" fails the 5-character minimum, and the new password is then not checked.
     */
    static void onDoneClicked(UpdatePasswordFragment fragment, View view) {
        if (fragment.updateTask == null) {
            Activity activity = fragment.hostActivity;
            if (activity != null) {
                ((InputMethodManager) activity.getSystemService("input_method"))
                        .hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Trimming means leading or trailing spaces are dropped, not rejected by
                // isValidPassword, which does not allow spaces.
                String currentPassword = fragment.currentPasswordField.getText().toString().trim();
                if (!AccountStore.isValidPassword(currentPassword)) {
                    DialogUtils.Images.showAlert(activity, activity.getString(R.string.title_warning),
                            AccountStore.getPasswordInvalidMessage());
                    return;
                }
                String newPassword = fragment.newPasswordField.getText().toString().trim();
                if (!AccountStore.isValidPassword(newPassword)) {
                    DialogUtils.Images.showAlert(activity, activity.getString(R.string.title_warning),
                            AccountStore.getPasswordInvalidMessage());
                    return;
                }
                // execute returns the task itself, so updateTask holds the running task until
                // clearUpdateTask resets it.
                if (fragment.updateTask == null) {
                    fragment.updateTask = new PasswordUpdateTask(fragment, currentPassword, newPassword)
                            .execute(new Void[0]);
                }
            }
        }
    }

    /**
     * Always returns null; resetting the field re-enables Back and Done.
     */
    static AsyncTask clearUpdateTask(UpdatePasswordFragment fragment) {
        fragment.updateTask = null;
        return null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The listeners below each receive this fragment; the fields and toggles assigned here are
        // what onResume and the visibility methods later read.
        View view = inflater.inflate(R.layout.fragment_update_user_password, container, false);
        view.findViewById(R.id.btn_Back).setOnClickListener(new BackClickListener(this));
        view.setOnClickListener(new RootClickListener(this));
        currentPasswordField = (EditText) view.findViewById(R.id.editText_CurPassword);
        showCurrentToggle = (ToggleButton) view.findViewById(R.id.tBtn_ShowHideCurrentPassword);
        showCurrentToggle.setOnClickListener(new ButtonClickListener(this));
        newPasswordField = (EditText) view.findViewById(R.id.editText_NewPassword);
        showNewToggle = (ToggleButton) view.findViewById(R.id.tBtn_ShowHideNewPassword);
        showNewToggle.setOnClickListener(new SecondaryClickListener(this));
        view.findViewById(R.id.btn_Done).setOnClickListener(new ClickForwardListener(this));
        return view;
    }

    @Override
    public final String getFragmentGuid() {
        // Returns the same fixed identifier string on every call for this fragment type.
        return "{E0FE2715-C5AC-433A-BEF4-EFDE47FF297F}";
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Syncs each field's masking with its toggle. This needs the views from onCreateView, so it
        // must run before the early exit.
        updateCurrentPasswordVisibility();
        updateNewPasswordVisibility();
        // With no account or no profile there is nothing to update, so the host is asked to clear
        // its pending result.
        if (account == null || account.profile == null)
            getHostActivity().clearPendingResult();
    }

    /**
     * A checked toggle removes the transformation so the text shows plainly; an unchecked one
     * installs a PasswordTransformationMethod to mask it.
     */
    final void updateCurrentPasswordVisibility() {
        if (showCurrentToggle.isChecked()) {
            currentPasswordField.setTransformationMethod(null);
        } else {
            currentPasswordField.setTransformationMethod(new PasswordTransformationMethod());
        }
    }

    /**
     * Same rule as updateCurrentPasswordVisibility, applied to the new-password field and its
     * toggle.
     */
    final void updateNewPasswordVisibility() {
        if (showNewToggle.isChecked()) {
            newPasswordField.setTransformationMethod(null);
        } else {
            newPasswordField.setTransformationMethod(new PasswordTransformationMethod());
        }
    }
}
