package app.core;

/**
 * The owner of the object providers (for example TreeMapFactory) that make empty instances.
 */
public final class Container {
}
