/*
 * Animator listener that makes the presenter's toolbar VISIBLE as soon as the animation starts, so
 * it shows while animating.
 */
package app.core;

import android.view.View;

final class ShowAnimatorListener
  extends ViewAnimatorListenerAdapter
{
  private ActionBarPresenter target;
  
  ShowAnimatorListener(ActionBarPresenter paramActionBarPresenter)
  {
    this.target = paramActionBarPresenter;
  }
  
  @Override
  public final void onAnimationStart(View paramView)
  {
    this.target.toolbar.setVisibility(View.VISIBLE);
  }
}
