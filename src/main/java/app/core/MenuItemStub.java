package app.core;

import android.content.Context;

import com.android.internal.view.menu.ActionMenuItem;

/**
 * The home item a navigation click reports to the window.
 */
final class MenuItemStub extends ActionMenuItem {
    MenuItemStub(Context context, CharSequence title) {
        super(context, 0, android.R.id.home, 0, 0, title);
    }
}
