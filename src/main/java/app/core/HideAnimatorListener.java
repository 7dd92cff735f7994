/*
 * Animator listener that sets the presenter's toolbar to GONE when the animation ends, unless the
 * animation was cancelled. The cancelled flag is never cleared, so once an instance has seen a
 * cancel it never hides the toolbar.
 */
package app.core;

import android.view.View;

final class HideAnimatorListener
  extends ViewAnimatorListenerAdapter
{
  private boolean cancelled = false;
  private ActionBarPresenter target;
  
  HideAnimatorListener(ActionBarPresenter paramActionBarPresenter)
  {
    this.target = paramActionBarPresenter;
  }
  
  @Override
  public final void onAnimationCancel(View paramView)
  {
    this.cancelled = true;
  }
  
  @Override
  public final void onAnimationEnd(View paramView)
  {
    if (!this.cancelled) {
      this.target.toolbar.setVisibility(View.GONE);
    }
  }
}
