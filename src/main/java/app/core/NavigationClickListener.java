/*
 * Reports a navigation click to the window callback as a selection of a stub menu item that
 * carries the presenter's title.
 */
package app.core;

import android.content.Context;
import android.view.View;

final class NavigationClickListener implements View.OnClickListener {
   private MenuItemStub menuItem;
   private ActionBarPresenter presenter;

   NavigationClickListener(ActionBarPresenter presenter) {
      this.presenter = presenter;
      Context context = presenter.toolbar.getContext();
      CharSequence title = presenter.title;
      // Built once, so the item keeps the title from construction time even if the presenter's
      // title changes later.
      MenuItemStub item = new MenuItemStub(context, title);
      this.menuItem = item;
   }

   @Override
   public final void onClick(View view) {
      // Clicks that arrive before a window callback is set or before setMenuPrepared are dropped.
      if(this.presenter.windowCallback != null && this.presenter.menuPrepared) {
         WindowCallback callback = this.presenter.windowCallback;
         MenuItemStub item = this.menuItem;
         callback.wrapper.callback.onMenuItemSelected(0, item);
      }

   }
}
