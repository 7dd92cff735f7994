package app.core;

/**
 * An action view a menu item expands into the toolbar.
 */
interface MenuItemView {
    void collapseActionView();
}
