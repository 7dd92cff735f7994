package app.core;

/**
 * Takes the clicks of an ActionClickListener2.
 */
interface ActionOwner {
    void onAction();
}
