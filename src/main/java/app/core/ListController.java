package app.core;

/**
 * Takes the row clicked in a list.
 */
interface ListController {
    void selectItem(int position);
}
