package app.core;

import android.view.View;

/**
 * Hears a ViewAnimatorCompat animation of a view start, end or be cancelled.
 */
interface ViewAnimatorListener {
    void onAnimationStart(View view);

    void onAnimationEnd(View view);

    void onAnimationCancel(View view);
}
