package app.core;

import android.view.View;

/**
 * Verifies the current photo again after a failed or erroneous result.
 */
final class TryAgainListener implements View.OnClickListener {
    private VerifyPhotoFragment fragment;

    TryAgainListener(VerifyPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.startVerification();
    }
}
