/*
 * Handles the Back button of UpdateTextFragment. It hides the soft keyboard shown for the
 * fragment's edit text, then clears the host EventBus's pending result, so no text is delivered.
 */
package app.core;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class CancelClickListener implements View.OnClickListener {
    private UpdateTextFragment fragment;
    
    CancelClickListener(final UpdateTextFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(final View view) {
        final UpdateTextFragment fragment = this.fragment;
        ((InputMethodManager)fragment.hostActivity.getSystemService("input_method")).hideSoftInputFromWindow(fragment.editText.getWindowToken(), 0);
        final EventBus hostActivity = fragment.getHostActivity();
        // With no host attached, the keyboard is still hidden and nothing else happens.
        if (hostActivity != null) {
            hostActivity.clearPendingResult();
        }
    }
}
