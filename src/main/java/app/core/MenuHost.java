package app.core;

import com.android.internal.view.menu.MenuPresenter;

/**
 * A host of toolbar menus.
 */
interface MenuHost {
    /** Told when a menu closes or opens a sub-menu. */
    interface MenuCallback extends MenuPresenter.Callback {
    }
}
