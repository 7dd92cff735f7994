package app.core;

import android.view.View;

final class RootClickListener implements View.OnClickListener {
    private UpdatePasswordFragment fragment;

    RootClickListener(UpdatePasswordFragment fragment) {
        this.fragment = fragment;
    }

    /** A tap outside the fields closes the keyboard. */
    @Override
    public final void onClick(View view) {
        UpdatePasswordFragment.hideKeyboard(fragment, view);
    }
}
