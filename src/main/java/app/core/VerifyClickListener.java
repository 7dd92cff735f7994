package app.core;

import android.view.View;

/**
 * Opens the gallery picker for the next photo.
 */
final class VerifyClickListener implements View.OnClickListener {
    private VerifyPhotoFragment fragment;

    VerifyClickListener(VerifyPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.pickImage();
    }
}
