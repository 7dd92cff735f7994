/*
 * Handles the Save button of UpdateTextFragment. It hides the soft keyboard, then posts the
 * trimmed text of the edit text to the host EventBus under the fragment's resultId.
 */
package app.core;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SaveClickListener implements View.OnClickListener {
    private UpdateTextFragment fragment;
    
    SaveClickListener(final UpdateTextFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(final View view) {
        final UpdateTextFragment fragment = this.fragment;
        ((InputMethodManager)fragment.hostActivity.getSystemService("input_method")).hideSoftInputFromWindow(fragment.editText.getWindowToken(), 0);
        final EventBus hostActivity = fragment.getHostActivity();
        if (hostActivity != null) {
            // trim drops leading and trailing whitespace, so "  abc " is delivered as "abc" and
            // blank input as an empty string.
            hostActivity.setPendingResult(fragment.resultId, fragment.editText.getText().toString().trim());
        }
    }
}
