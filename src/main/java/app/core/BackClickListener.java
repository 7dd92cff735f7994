package app.core;

import android.view.View;

/**
 * The Back button of a screen: the activity's back for VerifyPhotoFragment; for the account
 * screens, their own static onBackClicked(fragment, view), found by name.
 */
final class BackClickListener implements View.OnClickListener {
    private BaseFragment fragment;

    BackClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment instanceof VerifyPhotoFragment) {
            this.fragment.hostActivity.onBackPressed();
            return;
        }
        try {
            this.fragment.getClass().getDeclaredMethod("onBackClicked", this.fragment.getClass(), View.class)
                    .invoke(null, this.fragment, view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
