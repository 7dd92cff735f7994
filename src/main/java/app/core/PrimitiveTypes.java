/*
 * Maps each primitive class, void included, to its wrapper class, using a table built once in the
 * static initializer. wrap returns the wrapper or the type unchanged, and isPrimitive checks
 * whether a class is in the table.
 */
package app.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class PrimitiveTypes {
    private static final Map<Class<?>, Class<?>> PRIMITIVE_TO_WRAPPER;

    static {
        // Nine pairs go in, which fits within the initial capacity of 16.
        final Map<Class<?>, Class<?>> primToWrap = new HashMap<Class<?>, Class<?>>(16);
        final Map<Class<?>, Class<?>> wrapToPrim = new HashMap<Class<?>, Class<?>>(16);

        primToWrap.put(boolean.class, Boolean.class);
        wrapToPrim.put(Boolean.class, boolean.class);

        primToWrap.put(byte.class, Byte.class);
        wrapToPrim.put(Byte.class, byte.class);

        primToWrap.put(char.class, Character.class);
        wrapToPrim.put(Character.class, char.class);

        primToWrap.put(double.class, Double.class);
        wrapToPrim.put(Double.class, double.class);

        primToWrap.put(float.class, Float.class);
        wrapToPrim.put(Float.class, float.class);

        primToWrap.put(int.class, Integer.class);
        wrapToPrim.put(Integer.class, int.class);

        primToWrap.put(long.class, Long.class);
        wrapToPrim.put(Long.class, long.class);

        primToWrap.put(short.class, Short.class);
        wrapToPrim.put(Short.class, short.class);

        primToWrap.put(void.class, Void.class);
        wrapToPrim.put(Void.class, void.class);

        // The field exposes only an unmodifiable view of the table.
        PRIMITIVE_TO_WRAPPER = Collections.unmodifiableMap(primToWrap);
        Collections.unmodifiableMap(wrapToPrim);
    }

    @SuppressWarnings("unchecked")
    public static <T> Class<T> wrap(Class<T> type) {
        // int.class gives Integer.class; String.class has no entry and is returned as it is.
        Class<T> wrapped = (Class<T>) PRIMITIVE_TO_WRAPPER.get(ClassUtils.normalize(type));
        return wrapped == null ? type : wrapped;
    }

    public static boolean isPrimitive(Class type) {
        // Checks the class directly: int.class and void.class give true, Integer.class gives
        // false.
        return PRIMITIVE_TO_WRAPPER.containsKey(type);
    }
}
