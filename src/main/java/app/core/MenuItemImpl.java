package app.core;

/**
 * A menu item expanded into the toolbar, with its action view.
 */
final class MenuItemImpl {
    MenuItemView actionView;
}
