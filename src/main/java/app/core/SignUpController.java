/*
 * onCreateView binds the two fields, the progress view and the button to this fragment. onClick
 * validates the trimmed input and then starts SignUpTask. task holds the running sign-in, and
 * onClick does nothing while task is set or while there is no host. task is reset only through
 * clearTask, so clicks are ignored until the task calls clearTask; hideProgress hides the
 * indicator again.
 */
package app.core;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.coolmix.mobiapp.posusu.R;

/**
 * The sign-in screen: checks user name and password, then runs SignUpTask, which stores the
 * account and goes back on success. Only one sign-in runs at a time.
 */
public final class SignUpController extends BaseFragment implements View.OnClickListener {
    private EditText userNameField;
    private EditText passwordField;
    private View progress;
    private AsyncTask<Void, Void, Void> task;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_in, container, false);
        userNameField = (EditText) view.findViewById(R.id.editText_UserName);
        passwordField = (EditText) view.findViewById(R.id.editText_Password);
        progress = view.findViewById(R.id.progress_SignIn);
        view.findViewById(R.id.btn_SignIn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (task != null || hostActivity == null) {
            return;
        }
        String userName = userNameField.getText().toString().trim();
        // The password is trimmed like the user name, so leading or trailing spaces never reach
        // validation or the task.
        String password = passwordField.getText().toString().trim();
        // The user name is checked first, so when both are invalid only the user name message is
        // shown.
        String message = !AccountStore.isValidUsername(userName) ? AccountStore.getUsernameInvalidMessage()
                : !AccountStore.isValidPassword(password) ? AccountStore.getPasswordInvalidMessage() : null;
        if (message != null) {
            DialogUtils.Images.showAlert(hostActivity, getString(R.string.title_warning), message);
            return;
        }
        DialogUtils.Images.setViewVisibility(View.VISIBLE, progress);
        // execute() returns the task itself, which is kept so that later clicks are ignored until
        // clearTask.
        task = new SignUpTask(this, userName, password).execute();
    }

    final void hideProgress() {
        DialogUtils.Images.setViewVisibility(View.GONE, progress);
    }

    final void clearTask() {
        task = null;
    }

    @Override
    public String getFragmentGuid() {
        return "{7C1E5A0B-3F2D-4B8E-9A61-2D4C8F0E5B13}";
    }
}
