/*
 * The calls a window makes on the Toolbar that stands in for its action bar. They cover the title,
 * icon and logo, the display options, the menu and its overflow, expanded action views and
 * animated visibility.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Menu;

/**
 * What a window asks of the Toolbar that stands in for its action bar (ActionBarPresenter).
 */
public interface ToolbarPresenter {
    Toolbar getToolbar();

    Context getContext();

    boolean hasExpandedActionView();

    void collapseActionView();

    void setWindowCallback(WindowCallback callback);

    void setWindowTitle(CharSequence windowTitle);

    void setIcon(int resId);

    void setIcon(Drawable icon);

    void setLogo(int resId);

    boolean isOverflowMenuVisible();

    boolean canShowOverflowMenu();

    boolean hasOverflowMenu();

    boolean isOverflowMenuShowing();

    boolean hasOverflowMenuPresent();

    void setMenuPrepared();

    void setMenu(Menu menu, MenuHost.MenuCallback callback);

    void dismissPopupMenus();

    int getDisplayOptions();

    void setDisplayOptions(int options);

    void clearMenuState();

    void disableCollapse();

    void animateToVisibility(int visibility);
}
