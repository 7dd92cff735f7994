package app.core;

final class ClassUtils {
    /**
     * Returns the type unchanged; null is refused with NullPointerException.
     */
    static <T> T normalize(T type) {
        if (type == null) {
            throw new NullPointerException();
        }
        return type;
    }
}
