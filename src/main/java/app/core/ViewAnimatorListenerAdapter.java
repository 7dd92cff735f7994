package app.core;

import android.view.View;

/**
 * A ViewAnimatorListener that does nothing; subclasses take the calls they need.
 */
class ViewAnimatorListenerAdapter implements ViewAnimatorListener {
    @Override
    public void onAnimationStart(View view) {
    }

    @Override
    public void onAnimationEnd(View view) {
    }

    @Override
    public void onAnimationCancel(View view) {
    }
}
