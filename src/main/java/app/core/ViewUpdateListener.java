/*
 * Forwards each frame of a ValueAnimator to its owner's onViewUpdated, ignoring the animated
 * value, and keeps a view alongside the owner.
 */
package app.core;

import android.animation.ValueAnimator;
import android.view.View;

final class ViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    ViewUpdateListener(ViewUpdateOwner owner, View view) {
        this.owner = owner;
        this.view = view;
    }
    @Override  public final void onAnimationUpdate(ValueAnimator animation) {
        // Runs once per animation frame, with no arguments passed to the owner.
        owner.onViewUpdated();
    }
    final View view;
    final ViewUpdateOwner owner;
}
