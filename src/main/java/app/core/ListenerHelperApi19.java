/*
 * Passes the frame callbacks of a view's ViewPropertyAnimator on to a ViewAnimatorUpdateListener,
 * which receives the view rather than the animator.
 */
package app.core;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Hands each frame of a view's ViewPropertyAnimator to a ViewAnimatorUpdateListener.
 */
final class ListenerHelperApi19 {
    private ListenerHelperApi19() {
    }

    static void setUpdateListener(final View view, final ViewAnimatorUpdateListener listener) {
        // A null listener clears the animator's update listener; otherwise each frame calls the
        // listener with the view captured here.
        view.animate().setUpdateListener(listener == null ? null : new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.onAnimationUpdate(view);
            }
        });
    }
}
