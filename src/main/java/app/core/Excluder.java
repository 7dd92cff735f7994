/*
 * Gson type adapter factory that decides, per class, whether values are skipped when serializing,
 * deserializing or both. create asks excludeClass about each direction. If either direction is
 * excluded, it returns an ExcluderAdapter that handles the skipped direction and hands the other
 * on; if neither is, it returns null. The checks cover a version range from Since and Until,
 * non-static inner classes, anonymous and local classes, and a separate strategy list for each
 * direction.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.Since;
import com.google.gson.annotations.Until;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.List;

public final class Excluder implements TypeAdapterFactory, Cloneable {
    public static final Excluder DEFAULT = new Excluder();
    /**
     * -1.0 turns the Since and Until checks off.
     */
    public double version = -1.0d;
    public int modifiers = Modifier.TRANSIENT | Modifier.STATIC;
    public boolean serializeInnerClasses = true;
    public List<Exclusions.Strategy> serializationStrategies = Collections.emptyList();
    public List<Exclusions.Strategy> deserializationStrategies = Collections.emptyList();

    @Override
    protected final Object clone() {
        // This is a shallow copy, so the clone shares the strategy lists with the original.
        return cloneExcluder();
    }

    private Excluder cloneExcluder() {
        try {
            return (Excluder) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because the class implements Cloneable.
            throw new AssertionError();
        }
    }

    @Override
    public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        Class<? super T> cls = typeToken.getRawType();
        boolean skipSerialize = excludeClass(cls, true);
        boolean skipDeserialize = excludeClass(cls, false);
        // Returning null tells Gson to ask the next factory for this type.
        return skipSerialize || skipDeserialize ? new ExcluderAdapter(this, skipDeserialize, skipSerialize, gson, typeToken) : null;
    }

    public final boolean excludeClass(Class<?> clazz, boolean serialize) {
        if (this.version != -1.0d) {
            Since sinceAnnotation = clazz.getAnnotation(Since.class);
            Until untilAnnotation = clazz.getAnnotation(Until.class);
            // Since is inclusive and Until is exclusive. With version 2.0, Since(2.0) passes, but
            // Until(2.0) excludes the class.
            boolean sinceValid = sinceAnnotation == null || sinceAnnotation.value() <= this.version;
            boolean untilValid = untilAnnotation == null || untilAnnotation.value() > this.version;
            if (!sinceValid || !untilValid) {
                return true;
            }
        }
        // Matches non-static member classes.
        if (!this.serializeInnerClasses && clazz.isMemberClass() && (clazz.getModifiers() & Modifier.STATIC) == 0) {
            return true;
        }
        // Enums are kept even when anonymous, because enum constants with bodies compile to
        // anonymous subclasses.
        if (!Enum.class.isAssignableFrom(clazz) && (clazz.isAnonymousClass() || clazz.isLocalClass())) {
            return true;
        }
        // One strategy that skips the class is enough to exclude it. Empty lists exclude nothing.
        for (Exclusions.Strategy strategy : serialize ? this.serializationStrategies : this.deserializationStrategies) {
            if (strategy.shouldSkipClass(clazz)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The same test as the one written inline in excludeClass.
     */
    public static boolean isAnonymousOrLocal(Class<?> clazz) {
        return !Enum.class.isAssignableFrom(clazz) && (clazz.isAnonymousClass() || clazz.isLocalClass());
    }

    public static boolean isInnerClass(Class<?> clazz) {
        return clazz.isMemberClass() && (clazz.getModifiers() & Modifier.STATIC) == 0;
    }
}
