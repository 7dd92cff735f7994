package app.core;

/**
 * The action an ActionClickListener fires.
 */
interface ActionTrigger {
    void fire();
}
