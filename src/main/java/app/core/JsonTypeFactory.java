package app.core;

/**
 * The type of the one instance JsonTypeReader shares with all its subclasses.
 */
public interface JsonTypeFactory {
}
