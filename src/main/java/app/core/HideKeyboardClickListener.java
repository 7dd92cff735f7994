/*
 * A click listener for the extra-information screen that closes the soft keyboard of its message
 * field and then drops the pending result through the host's EventBus.
 */
package app.core;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardClickListener implements View.OnClickListener {
    private AddExtraInfoFragment fragment;

    HideKeyboardClickListener(final AddExtraInfoFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Hides the keyboard and goes back without a result, so the typed message is discarded.
     */
    @Override
    public final void onClick(final View view) {
        // The message field's window token tells the input method which window's keyboard to hide.
        final AddExtraInfoFragment fragment = this.fragment;
        ((InputMethodManager)fragment.hostActivity.getSystemService("input_method")).hideSoftInputFromWindow(fragment.messageEditText.getWindowToken(), 0);
        // Without a host EventBus, only the keyboard is hidden.
        final EventBus hostActivity = fragment.getHostActivity();
        if (hostActivity != null) {
            hostActivity.clearPendingResult();
        }
    }
}
