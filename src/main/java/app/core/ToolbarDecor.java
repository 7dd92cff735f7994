/*
 * Declares the toolbar operations a window decoration needs: overflow menu queries, collapsing an
 * expanded action view, window callback and title, and menu installation with its prepared flag.
 */
package app.core;

import android.view.Menu;

public interface ToolbarDecor {
   boolean canShowOverflowMenu();

   void getViewGroup();

   void hasOverflowMenu();

   boolean isOverflowMenuVisible();

   boolean hasExpandedActionView();

   boolean collapseActionView();

   boolean getContext();

   void setWindowCallback(WindowCallback windowCallback);

   void setWindowTitle(CharSequence title);

   void setMenu(Menu menu, MenuHost.MenuCallback callback);

   void setMenuPrepared();
}
