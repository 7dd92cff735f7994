package app.core;

/**
 * The menu a presenter shows, with its state.
 */
final class MenuItemData {
    final MenuImpl menu;
    final MenuState menuState;

    MenuItemData(MenuImpl menu) {
        this.menu = menu;
        this.menuState = new MenuState(menu);
    }
}
