package app.core;

import android.view.Menu;

/**
 * Whether a menu has anything to show.
 */
final class MenuState {
    private final Menu menu;

    MenuState(Menu menu) {
        this.menu = menu;
    }

    boolean isVisible() {
        return this.menu.hasVisibleItems();
    }
}
