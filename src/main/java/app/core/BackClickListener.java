package app.core;

import android.view.View;

/**
 * Back on a screen: the editors' own onBackClicked, which waits for a running request; on any
 * other screen the activity's back.
 */
final class BackClickListener implements View.OnClickListener {
    private BaseFragment fragment;

    BackClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment instanceof UpdateEmailFragment) {
            UpdateEmailFragment.onBackClicked((UpdateEmailFragment) fragment, view);
        } else if (fragment instanceof UpdatePasswordFragment) {
            UpdatePasswordFragment.onBackClicked((UpdatePasswordFragment) fragment, view);
        } else if (fragment.hostActivity != null) {
            fragment.hostActivity.onBackPressed();
        }
    }
}
