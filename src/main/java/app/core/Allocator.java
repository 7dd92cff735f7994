package app.core;

/**
 * Makes an instance of a class without running its constructors.
 */
public abstract class Allocator {
    public abstract <T> T allocate(Class<T> type) throws Exception;
}
