/*
 * Static helpers that each pass one setting or command to the view's ViewPropertyAnimator.
 * View.animate returns the same animator for a view on every call, so values set by separate calls
 * build up one animation. That animation runs on start, or on the next frame if start is never
 * called.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * ViewAnimatorCompat's calls on the view's own ViewPropertyAnimator.
 */
final class AnimatorHelperApi14 {
    /**
     * No instances; every member is static.
     */
    private AnimatorHelperApi14() {
    }

    static void setDuration(View view, long duration) {
        view.animate().setDuration(duration);
    }

    static void alpha(View view, float value) {
        // Sets the target alpha only; the animation runs from the view's current alpha to it.
        view.animate().alpha(value);
    }

    static void translationX(View view, float value) {
        view.animate().translationX(value);
    }

    static void translationY(View view, float value) {
        view.animate().translationY(value);
    }

    static void rotation(View view, float value) {
        view.animate().rotation(value);
    }

    static void setInterpolator(View view, Interpolator interpolator) {
        view.animate().setInterpolator(interpolator);
    }

    static void start(View view) {
        view.animate().start();
    }

    static void cancel(View view) {
        view.animate().cancel();
    }

    /**
     * A null listener clears the animator's listener instead of wrapping null.
     */
    static void setListener(final View view, final ViewAnimatorListener listener) {
        // The adapter hands the listener the animated View, not the Animator; repeat events are
        // not passed on.
        view.animate().setListener(listener == null ? null : new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart(view);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel(view);
            }
        });
    }
}
