/*
 * Each public factory answers Gson's create call for the types it is bound to and returns null for
 * any other type, so Gson moves on to its next factory; the public adapters are meant for direct
 * use. Class, Number, Locale and enum types use this package's adapters rather than Gson's. Class
 * values are refused, numbers keep their literal text, and enums map through SerializedName.
 */
package app.core;

import static com.google.gson.internal.bind.TypeAdapters.*;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.sql.SqlTypesSupport;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.util.BitSet;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

/**
 * Holds one shared adapter per type and the factories that bind each adapter to its Java types;
 * all are built once, when the class loads. Where Gson has the same adapter
 * (com.google.gson.internal.bind.TypeAdapters, imported statically), Gson's does the work.
 */
public final class TypeAdapters {
    /**
     * Refuses any non-null Class value in either direction.
     */
    private static ClassTypeAdapter classTypeAdapter = new ClassTypeAdapter();

    /**
     * Binds java.lang.Class to the refusing adapter.
     */
    public static final TypeAdapterFactory CLASS_FACTORY = newClassFactory(Class.class, classTypeAdapter);

    private static TypeAdapter bitSetAdapter = BIT_SET;

    public static final TypeAdapterFactory BIT_SET_FACTORY = newClassFactory(BitSet.class, bitSetAdapter);

    private static TypeAdapter booleanAdapter = BOOLEAN;

    public static final TypeAdapter ATOMIC_BOOLEAN_ADAPTER = ATOMIC_BOOLEAN;

    /**
     * newPrimitiveFactory binds both boolean and Boolean to one adapter, so primitive and boxed
     * fields read and write the same way.
     */
    public static final TypeAdapterFactory BOOLEAN_FACTORY = newPrimitiveFactory(Boolean.TYPE, Boolean.class, booleanAdapter);

    private static TypeAdapter byteAdapter = BYTE;

    public static final TypeAdapterFactory BYTE_FACTORY = newPrimitiveFactory(Byte.TYPE, Byte.class, byteAdapter);

    private static TypeAdapter shortAdapter = SHORT;

    public static final TypeAdapterFactory SHORT_FACTORY = newPrimitiveFactory(Short.TYPE, Short.class, shortAdapter);

    private static TypeAdapter integerAdapter = INTEGER;

    public static final TypeAdapterFactory INTEGER_FACTORY = newPrimitiveFactory(Integer.TYPE, Integer.class, integerAdapter);

    /**
     * Public for direct use and not wrapped in a factory here.
     */
    public static final LongTypeAdapter LONG_ADAPTER = new LongTypeAdapter();

    static {
        new FloatTypeAdapter();
        new NumberTypeAdapter();
    }

    private static LazyNumberTypeAdapter NUMBER_ADAPTER = new LazyNumberTypeAdapter();

    /**
     * Only the exact type Number matches: fields declared Integer or Double use their own
     * factories, and a field declared Number reads back as a LazyNumber.
     */
    public static final TypeAdapterFactory NUMBER_FACTORY = newClassFactory(Number.class, NUMBER_ADAPTER);

    private static TypeAdapter CHARACTER_ADAPTER = CHARACTER;

    public static final TypeAdapterFactory CHARACTER_FACTORY = newPrimitiveFactory(Character.TYPE, Character.class, CHARACTER_ADAPTER);

    private static TypeAdapter STRING_ADAPTER = STRING;

    public static final TypeAdapter BIG_DECIMAL_ADAPTER = BIG_DECIMAL;

    public static final TypeAdapter BIG_INTEGER_ADAPTER = BIG_INTEGER;

    public static final TypeAdapterFactory STRING_FACTORY = newClassFactory(String.class, STRING_ADAPTER);

    private static TypeAdapter stringBuilderTypeAdapter = STRING_BUILDER;

    public static final TypeAdapterFactory STRING_BUILDER_FACTORY = newClassFactory(StringBuilder.class, stringBuilderTypeAdapter);

    private static TypeAdapter stringBufferAdapter = STRING_BUFFER;

    public static final TypeAdapterFactory STRING_BUFFER_FACTORY = newClassFactory(StringBuffer.class, stringBufferAdapter);

    private static TypeAdapter urlAdapter = URL;

    public static final TypeAdapterFactory URL_FACTORY = newClassFactory(URL.class, urlAdapter);

    private static TypeAdapter uriAdapter = URI;

    public static final TypeAdapterFactory URI_FACTORY = newClassFactory(URI.class, uriAdapter);

    private static TypeAdapter inetAddressAdapter = INET_ADDRESS;

    /**
     * A type-hierarchy factory matches InetAddress and all its subclasses, unlike the class
     * factories, which need the exact type.
     */
    public static final TypeAdapterFactory INET_ADDRESS_FACTORY = newTypeHierarchyFactory(InetAddress.class, inetAddressAdapter);

    private static TypeAdapter uuidAdapter = UUID;

    public static final TypeAdapterFactory UUID_FACTORY = newClassFactory(UUID.class, uuidAdapter);

    /**
     * Taken directly from Gson's SQL type support.
     */
    public static final TypeAdapterFactory TIMESTAMP_FACTORY = SqlTypesSupport.TIMESTAMP_FACTORY;

    private static TypeAdapter calendarAdapter = CALENDAR;

    /**
     * Matches both Calendar and GregorianCalendar with one adapter.
     */
    public static final TypeAdapterFactory CALENDAR_FACTORY = newFactoryForMultipleTypes(Calendar.class, GregorianCalendar.class, calendarAdapter);

    private static LocaleAdapter localeAdapter = new LocaleAdapter();

    /**
     * Locale values go through this package's LocaleAdapter.
     */
    public static final TypeAdapterFactory LOCALE_FACTORY = newClassFactory(Locale.class, localeAdapter);

    public static final TypeAdapter JSON_ELEMENT_ADAPTER = JSON_ELEMENT;

    /**
     * A hierarchy factory, so every JsonElement subclass matches.
     */
    public static final TypeAdapterFactory JSON_ELEMENT_FACTORY = newTypeHierarchyFactory(JsonElement.class, JSON_ELEMENT_ADAPTER);

    public static final TypeAdapterFactory ENUM_FACTORY = new EnumTypeFactory();

    /**
     * Maps each constant to its JSON name and back, built once per enum type.
     */
    static final class EnumTypeAdapter<T extends Enum<T>> extends TypeAdapter<T> {
        private final HashMap<String, T> nameToConstant = new HashMap<String, T>();
        private final HashMap<T, String> constantToName = new HashMap<T, String>();

        public EnumTypeAdapter(Class<T> classOfT) {
            try {
                for (T constant : classOfT.getEnumConstants()) {
                    String name = constant.name();
                    // getField finds each constant because it is a public static field of its own
                    // name. @SerializedName replaces that name: a constant RED marked "red" reads
                    // and writes as "red", and "RED" no longer matches.
                    SerializedName annotation = classOfT.getField(name).getAnnotation(SerializedName.class);
                    if (annotation != null) {
                        name = annotation.value();
                    }
                    nameToConstant.put(name, constant);
                    constantToName.put(constant, name);
                }
            } catch (NoSuchFieldException e) {
                // Every constant has a field of its own name, so this branch only marks an
                // impossible case.
                throw new AssertionError();
            }
        }

        @Override
        public final T read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            // Unknown names read as null instead of failing.
            return nameToConstant.get(in.nextString());
        }

        @Override
        public final void write(JsonWriter out, T value) throws IOException {
            // A null value is written as JSON null.
            out.value(value == null ? null : constantToName.get(value));
        }
    }

    /**
     * Makes EnumTypeAdapter for each enum type, including constants with their own bodies.
     */
    static final class EnumTypeFactory implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // Returns null for non-enum types and for Enum itself, so Gson keeps looking. A
            // constant with its own body is an anonymous subclass for which isEnum is false, so
            // its superclass, the enum, is used instead.
            Class rawType = typeToken.getRawType();
            if (!Enum.class.isAssignableFrom(rawType) || rawType == Enum.class) {
                return null;
            }
            return new EnumTypeAdapter(rawType.isEnum() ? rawType : rawType.getSuperclass());
        }
    }

    /**
     * Matches only the exact type of the token, generic arguments included.
     */
    public static TypeAdapterFactory newTypeAdapterFactory(TypeToken type, TypeAdapter typeAdapter) {
        return newFactory(type, typeAdapter);
    }

    /**
     * Matches only the exact raw class, not its subclasses.
     */
    public static TypeAdapterFactory newClassFactory(Class type, TypeAdapter typeAdapter) {
        return newFactory(type, typeAdapter);
    }

    /**
     * Matches either the primitive class or its boxed class.
     */
    public static <TT> TypeAdapterFactory newPrimitiveFactory(Class unboxed, Class boxed, TypeAdapter<? super TT> typeAdapter) {
        return newFactory(unboxed, boxed, typeAdapter);
    }
}
