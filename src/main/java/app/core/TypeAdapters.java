package app.core;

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
 * all are built once, when the class loads.
 */
public final class TypeAdapters {
    private static ClassTypeAdapter classTypeAdapter = new ClassTypeAdapter();

    /**
     * Class values get an adapter that accepts only null; reading or writing any actual Class
     * throws UnsupportedOperationException.
     */
    public static final SingleTypeFactory CLASS_FACTORY = newClassFactory(Class.class, classTypeAdapter);

    private static BitSetTypeAdapter bitSetAdapter = new BitSetTypeAdapter();

    public static final SingleTypeFactory BIT_SET_FACTORY = new SingleTypeFactory(BitSet.class, bitSetAdapter);

    private static BooleanTypeAdapter booleanAdapter = new BooleanTypeAdapter();

    public static final AtomicBooleanTypeAdapter ATOMIC_BOOLEAN_ADAPTER = new AtomicBooleanTypeAdapter();

    /**
     * Binds one adapter to both the primitive type and its wrapper, so boolean and Boolean fields
     * share the same instance.
     */
    public static final TwoTypeFactory BOOLEAN_FACTORY = newPrimitiveFactory(Boolean.TYPE, Boolean.class, booleanAdapter);

    private static ByteTypeAdapter byteAdapter = new ByteTypeAdapter();

    public static final TwoTypeFactory BYTE_FACTORY = newPrimitiveFactory(Byte.TYPE, Byte.class, byteAdapter);

    private static ShortTypeAdapter shortAdapter = new ShortTypeAdapter();

    public static final TwoTypeFactory SHORT_FACTORY = newPrimitiveFactory(Short.TYPE, Short.class, shortAdapter);

    private static IntegerTypeAdapter integerAdapter = new IntegerTypeAdapter();

    public static final TwoTypeFactory INTEGER_FACTORY = newPrimitiveFactory(Integer.TYPE, Integer.class, integerAdapter);

    public static final LongTypeAdapter LONG_ADAPTER = new LongTypeAdapter();

    static {
        new FloatTypeAdapter();
        new NumberTypeAdapter();
    }

    private static LazyNumberTypeAdapter NUMBER_ADAPTER = new LazyNumberTypeAdapter();

    /**
     * Number-typed fields go through LazyNumberTypeAdapter, which keeps the numeric text instead
     * of forcing it to double.
     */
    public static final SingleTypeFactory NUMBER_FACTORY = newClassFactory(Number.class, NUMBER_ADAPTER);

    private static CharacterTypeAdapter CHARACTER_ADAPTER = new CharacterTypeAdapter();

    public static final TwoTypeFactory CHARACTER_FACTORY = newPrimitiveFactory(Character.TYPE, Character.class, CHARACTER_ADAPTER);

    private static StringTypeAdapter STRING_ADAPTER = new StringTypeAdapter();

    public static final BigDecimalTypeAdapter BIG_DECIMAL_ADAPTER = new BigDecimalTypeAdapter();

    public static final BigIntegerTypeAdapter BIG_INTEGER_ADAPTER = new BigIntegerTypeAdapter();

    public static final SingleTypeFactory STRING_FACTORY = newClassFactory(String.class, STRING_ADAPTER);

    private static StringBuilderTypeAdapter stringBuilderTypeAdapter = new StringBuilderTypeAdapter();

    public static final SingleTypeFactory STRING_BUILDER_FACTORY = newClassFactory(StringBuilder.class, stringBuilderTypeAdapter);

    private static StringBufferTypeAdapter stringBufferAdapter = new StringBufferTypeAdapter();

    public static final SingleTypeFactory STRING_BUFFER_FACTORY = newClassFactory(StringBuffer.class, stringBufferAdapter);

    private static UrlTypeAdapter urlAdapter = new UrlTypeAdapter();

    public static final SingleTypeFactory URL_FACTORY = newClassFactory(URL.class, urlAdapter);

    private static UriTypeAdapter uriAdapter = new UriTypeAdapter();

    public static final SingleTypeFactory URI_FACTORY = newClassFactory(URI.class, uriAdapter);

    private static InetAddressTypeAdapter inetAddressAdapter = new InetAddressTypeAdapter();

    public static final HierarchyTypeFactory INET_ADDRESS_FACTORY = new HierarchyTypeFactory(InetAddress.class, inetAddressAdapter);

    private static UuidTypeAdapter uuidAdapter = new UuidTypeAdapter();

    public static final SingleTypeFactory UUID_FACTORY = newClassFactory(UUID.class, uuidAdapter);

    public static final TimestampTypeFactory TIMESTAMP_FACTORY = new TimestampTypeFactory();

    private static CalendarTypeAdapter calendarAdapter = new CalendarTypeAdapter();

    /**
     * Calendar and GregorianCalendar are both passed to this one factory, and both share the same
     * adapter.
     */
    public static final CalendarFactory CALENDAR_FACTORY = new CalendarFactory(Calendar.class, GregorianCalendar.class, calendarAdapter);

    private static LocaleAdapter localeAdapter = new LocaleAdapter();

    public static final SingleTypeFactory LOCALE_FACTORY = newClassFactory(Locale.class, localeAdapter);

    public static final JsonElementTypeAdapter JSON_ELEMENT_ADAPTER = new JsonElementTypeAdapter();

    public static final HierarchyTypeFactory JSON_ELEMENT_FACTORY = new HierarchyTypeFactory(JsonElement.class, JSON_ELEMENT_ADAPTER);

    public static final EnumTypeFactory ENUM_FACTORY = new EnumTypeFactory();

    static final class EnumTypeAdapter<T extends Enum<T>> extends TypeAdapter<T> {
        private final HashMap<String, T> nameToConstant = new HashMap<String, T>();
        private final HashMap<T, String> constantToName = new HashMap<T, String>();

        public EnumTypeAdapter(Class<T> classOfT) {
            try {
                for (T constant : classOfT.getEnumConstants()) {
                    String name = constant.name();
                    // Every enum constant is a public static field of its enum, so getField cannot
                    // fail for these names; that is why the catch only asserts.
                    SerializedName annotation = classOfT.getField(name).getAnnotation(SerializedName.class);
                    if (annotation != null) {
                        name = annotation.value();
                    }
                    // If two constants share a serialized name, nameToConstant keeps the later
                    // one, while constantToName still keeps both.
                    nameToConstant.put(name, constant);
                    constantToName.put(constant, name);
                }
            } catch (NoSuchFieldException e) {
                throw new AssertionError();
            }
        }

        @Override
        public final T read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            // A string that matches no constant yields null; it does not throw.
            return nameToConstant.get(in.nextString());
        }

        @Override
        public final void write(JsonWriter out, T value) throws IOException {
            out.value(value == null ? null : constantToName.get(value));
        }
    }

    public static TypeTokenFactory newTypeAdapterFactory(TypeToken type, TypeAdapter typeAdapter) {
        return new TypeTokenFactory(type, typeAdapter);
    }

    public static SingleTypeFactory newClassFactory(Class type, TypeAdapter typeAdapter) {
        return new SingleTypeFactory(type, typeAdapter);
    }

    /**
     * The primitive class goes first (for example Integer.TYPE) and its wrapper second.
     */
    public static <TT> TwoTypeFactory newPrimitiveFactory(Class unboxed, Class boxed, TypeAdapter<? super TT> typeAdapter) {
        return new TwoTypeFactory(unboxed, boxed, typeAdapter);
    }
}
