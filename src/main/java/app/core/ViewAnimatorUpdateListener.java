package app.core;

import android.view.View;

/**
 * Hears each frame of a view's animation.
 */
interface ViewAnimatorUpdateListener {
    void onAnimationUpdate(View view);
}
