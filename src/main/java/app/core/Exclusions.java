package app.core;

/**
 * The rules an Excluder asks, besides its own checks, before it lets a class through.
 */
public final class Exclusions {
    public interface Strategy {
        /**
         * True leaves values of this class out: written as null and skipped on read.
         */
        boolean shouldSkipClass(Class<?> clazz);
    }
}
