/*
 * Click listener that hands each click, together with the clicked view, to a static method of the
 * fragment it was built with.
 */
package app.core;

import android.view.View;

final class ClickForwardListener
  implements View.OnClickListener
{
  private UpdatePasswordFragment fragment;
  
  ClickForwardListener(UpdatePasswordFragment paramUpdatePasswordFragment)
  {
    this.fragment = paramUpdatePasswordFragment;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    UpdatePasswordFragment.onDoneClicked(this.fragment, paramView);
  }
}
