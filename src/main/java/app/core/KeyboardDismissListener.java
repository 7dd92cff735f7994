package app.core;

import android.view.View;

final class KeyboardDismissListener implements View.OnClickListener {
    private UpdateEmailFragment fragment;

    KeyboardDismissListener(UpdateEmailFragment fragment) {
        this.fragment = fragment;
    }

    /** A tap outside the fields closes the keyboard. */
    @Override
    public final void onClick(View view) {
        UpdateEmailFragment.hideKeyboard(fragment, view);
    }
}
