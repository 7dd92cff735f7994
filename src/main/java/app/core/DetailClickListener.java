/*
 * A click listener bound to one VerifyPhotoFragment; every click, from whatever view, calls that
 * fragment's showVerifyDetail.
 */
package app.core;

import android.view.View;

/**
 * Opens the details of a passed photo.
 */
final class DetailClickListener implements View.OnClickListener {
    private VerifyPhotoFragment fragment;

    DetailClickListener(VerifyPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.showVerifyDetail();
    }
}
