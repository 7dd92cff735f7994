/*
 * On click, recreates the owner's host, but only when the owner has no load task or fetch task set
 * and has a host; otherwise the click is ignored.
 */
package app.core;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
   private PhotoInfoPanel owner;

   ResetClickListener(PhotoInfoPanel owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      if(this.owner.loadTask == null && this.owner.fetchTask == null && this.owner.host != null) {
         this.owner.host.recreate();
      }

   }
}
