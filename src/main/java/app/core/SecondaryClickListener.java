/*
 * Forwards every click to the owner's updateNewPasswordVisibility, whichever view was clicked.
 */
package app.core;

import android.view.View;

final class SecondaryClickListener implements View.OnClickListener {
   private UpdatePasswordFragment owner;

   SecondaryClickListener(UpdatePasswordFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      this.owner.updateNewPasswordVisibility();
   }
}
