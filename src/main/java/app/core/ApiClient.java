package app.core;

/**
 * The one connection object that the service's calls are made on; its class is found by name.
 */
public final class ApiClient {
    private static Object instance;

    private ApiClient() {
    }

    public static synchronized Object getInstance() {
        if (instance == null) {
            try {
                instance = ClassResolver.findClass("o.\u14a3").getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("The service client is missing", e);
            }
        }
        return instance;
    }
}
