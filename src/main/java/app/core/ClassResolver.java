package app.core;

/**
 * Finds the classes that the app calls by name.
 */
public final class ClassResolver {
    private ClassResolver() {
    }

    public static Class<?> findClass(String name) throws ClassNotFoundException {
        return Class.forName(name, true, ClassResolver.class.getClassLoader());
    }
}
