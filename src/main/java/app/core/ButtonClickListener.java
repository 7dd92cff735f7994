/*
 * Forwards every click to the owner's updateCurrentPasswordVisibility, whichever view was clicked.
 */
package app.core;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
   private UpdatePasswordFragment owner;

   ButtonClickListener(UpdatePasswordFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      this.owner.updateCurrentPasswordVisibility();
   }
}
