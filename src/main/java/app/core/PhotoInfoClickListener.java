/*
 * Click listener for AddExtraInfoFragment: it closes the keyboard over the message field and hands
 * that field's text to the host as a pending result.
 */
package app.core;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class PhotoInfoClickListener implements View.OnClickListener {
    private AddExtraInfoFragment fragment;

    PhotoInfoClickListener(final AddExtraInfoFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Hides the keyboard, then posts the trimmed message as "PhotoMessage".
     */
    @Override
    public final void onClick(final View view) {
        final AddExtraInfoFragment fragment = this.fragment;
        ((InputMethodManager)fragment.hostActivity.getSystemService("input_method")).hideSoftInputFromWindow(fragment.messageEditText.getWindowToken(), 0);
        final EventBus hostActivity = fragment.getHostActivity();
        // The keyboard is hidden even when there is no host, but the result is posted only when
        // getHostActivity returns one.
        if (hostActivity != null) {
            // Because the text is trimmed, a message of only spaces posts an empty string.
            hostActivity.setPendingResult("PhotoMessage", fragment.messageEditText.getText().toString().trim());
        }
    }
}
