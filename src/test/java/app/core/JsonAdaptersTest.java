/*
 * Checks the Gson adapter pieces of app.core by running them inside Gson itself. The tests cover
 * the locale, enum and number factories on a Bean round trip, and single adapters on null and on
 * tokens they cannot read. They also cover the Excluder by version, class kind and strategy, the
 * one-element rule of JsonArray getters, LazyNumber conversions, PrimitiveTypes.wrap and the two
 * Allocators.
 */
package app.core;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Since;
import com.google.gson.annotations.Until;
import com.google.gson.reflect.TypeToken;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import org.junit.Test;

public class JsonAdaptersTest {
    enum Color { @SerializedName("r") RED, BLUE { } }

    static class Bean {
        Locale locale;
        Color color;
        Color other;
        Number amount;
    }

    @Since(2.0) static class Newer { int a = 1; }
    @Until(2.0) static class Older { int a = 1; }
    class Inner { int a = 1; }
    static class Holder { Newer newer = new Newer(); Older older = new Older(); int x = 3; }

    @Test
    public void typeAdaptersFactoriesReadAndWriteTheirTypes() {
        GsonBuilder builder = new GsonBuilder();
        for (TypeAdapterFactory factory : Arrays.asList(TypeAdapters.LOCALE_FACTORY, TypeAdapters.ENUM_FACTORY,
                TypeAdapters.NUMBER_FACTORY)) {
            builder.registerTypeAdapterFactory(factory);
        }
        Gson gson = builder.create();
        // The input string is also the expected output, so field order, the enum names and the
        // digits of 12.50 must all survive the round trip.
        String json = "{\"locale\":\"en_US\",\"color\":\"r\",\"other\":\"BLUE\",\"amount\":12.50}";
        Bean bean = gson.fromJson(json, Bean.class);
        assertEquals(Locale.US, bean.locale);
        assertSame(Color.RED, bean.color);
        assertSame(Color.BLUE, bean.other);
        // amount is declared as Number, so NUMBER_FACTORY supplies a LazyNumber that keeps the
        // literal text; that is how 12.50 is written back with its trailing zero.
        assertTrue(bean.amount instanceof LazyNumber);
        assertEquals(json, gson.toJson(bean));
        // Only the serialized name is accepted: "RED" matches no constant and leaves color null.
        assertNull(gson.fromJson("{\"color\":\"RED\"}", Bean.class).color);
        // With four underscore parts, language, country and variant are kept and the fourth part
        // is dropped.
        assertEquals(new Locale("en", "US", "POSIX"), gson.fromJson("\"en_US_POSIX_x\"", Locale.class));
    }

    @Test
    public void singleAdaptersPassNullAndRefuseWhatTheyCannotRead() throws Exception {
        // Every adapter must read JSON null as null and write null as the literal null.
        for (TypeAdapter adapter : Arrays.<TypeAdapter>asList(new ClassTypeAdapter(), new FloatTypeAdapter(),
                new NumberTypeAdapter(), new LazyNumberTypeAdapter(), new LongTypeAdapter(), new LocaleAdapter())) {
            assertNull(adapter.fromJson("null"));
            assertEquals("null", adapter.toJson(null));
        }
        assertEquals(12L, TypeAdapters.LONG_ADAPTER.fromJson("12"));
        assertThrows(JsonSyntaxException.class, () -> TypeAdapters.LONG_ADAPTER.fromJson("\"x\""));
        assertEquals("7.0", new LazyNumberTypeAdapter().fromJson("7.0").toString());
        // LazyNumberTypeAdapter refuses a string token with a JsonParseException that is not the
        // JsonSyntaxException subtype, while LONG_ADAPTER above throws JsonSyntaxException.
        JsonParseException e = assertThrows(JsonParseException.class, () -> new LazyNumberTypeAdapter().fromJson("\"7\""));
        assertFalse(e instanceof JsonSyntaxException);
        // ClassTypeAdapter refuses both directions, writing as well as reading.
        assertThrows(UnsupportedOperationException.class, () -> new ClassTypeAdapter().toJson(String.class));
        assertThrows(UnsupportedOperationException.class, () -> new ClassTypeAdapter().fromJson("\"java.lang.String\""));
    }

    @Test
    public void excluderSkipsByVersionKindAndStrategy() throws Exception {
        Excluder excluder = new Excluder();
        // At version 1.0, Newer (@Since 2.0) is skipped both when writing and when reading, so
        // holder.newer stays null, while Older (@Until 2.0) and x pass.
        excluder.version = 1.0;
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(excluder).create();
        assertEquals("{\"older\":{\"a\":1},\"x\":3}", gson.toJson(new Holder()));
        Holder holder = gson.fromJson("{\"newer\":{\"a\":5},\"older\":{\"a\":6},\"x\":4}", Holder.class);
        assertNull(holder.newer);
        assertEquals(6, holder.older.a);
        assertEquals(4, holder.x);

        excluder.version = 2.0;
        // create returns an adapter for a type it excludes and null for a type it leaves alone. At
        // exactly 2.0, Older is excluded because the @Until bound is exclusive, and Newer is kept.
        assertNotNull(excluder.create(gson, TypeToken.get(Older.class)));
        assertNull(excluder.create(gson, TypeToken.get(Newer.class)));
        excluder.version = -1.0;
        assertNull(excluder.create(gson, TypeToken.get(Older.class)));

        // Inner classes are kept by default; with serializeInnerClasses off, an Inner is written
        // as null. A local class is excluded, but the anonymous class of an enum constant is not.
        assertNull(excluder.create(gson, TypeToken.get(Inner.class)));
        excluder.serializeInnerClasses = false;
        assertEquals("null", excluder.create(gson, TypeToken.get(Inner.class)).toJson(new Inner()));
        class Local { }
        assertNotNull(excluder.create(gson, TypeToken.get(Local.class)));
        assertNull(excluder.create(gson, TypeToken.get(Color.BLUE.getClass())));

        // A serialization strategy that matches Older excludes it only when writing: the returned
        // adapter writes null but still reads a=9.
        excluder.serializationStrategies = Collections.singletonList(c -> c == Older.class);
        TypeAdapter adapter = excluder.create(gson, TypeToken.get(Older.class));
        assertEquals("null", adapter.toJson(new Older()));
        assertEquals(9, ((Older) adapter.fromJson("{\"a\":9}")).a);
        // The version is still -1.0 here, and Newer is not excluded although it was at 1.0, so
        // -1.0 turns the version checks off. The strategy matches only Older.
        assertNull(excluder.create(gson, TypeToken.get(Newer.class)));
    }

    @Test
    public void jsonArrayGettersNeedExactlyOneElement() {
        // The getAs accessors work only when the array holds exactly one element; an empty or a
        // two-element array throws IllegalStateException.
        JsonArray array = new JsonArray();
        assertThrows(IllegalStateException.class, array::getAsInt);
        array.elements.add(new JsonPrimitive(5));
        assertEquals(5, array.getAsInt());
        assertEquals("5", array.getAsString());
        assertEquals(5, array.getAsNumber().intValue());
        array.elements.add(new JsonPrimitive(6));
        assertThrows(IllegalStateException.class, array::getAsString);
    }

    @Test
    public void lazyNumberConvertsOnDemand() {
        // 4294967297 is 2^32 + 1, so intValue keeps the low 32 bits and gives 1. A decimal such as
        // 3.9 truncates to 3 for both int and long.
        assertEquals(1, new LazyNumber("4294967297").intValue());
        assertEquals(3, new LazyNumber("3.9").intValue());
        assertEquals(3L, new LazyNumber("3.9").longValue());
        // floatValue must equal the float literal 0.1f exactly, and toString returns the original
        // text with its trailing zero.
        assertEquals(0.1f, new LazyNumber("0.1").floatValue(), 0f);
        assertEquals("12.50", new LazyNumber("12.50").toString());
    }

    @Test
    public void primitiveTypesWrap() {
        assertEquals(Integer.class, PrimitiveTypes.wrap(int.class));
        assertEquals(String.class, PrimitiveTypes.wrap(String.class));
    }

    /**
     * Called by ReflectiveAllocator with the requested type and a base class, and its result is
     * what allocate returns; for String the base is Object.
     */
    static Object make(Class<?> type, Class<?> base) {
        return type.getSimpleName() + "/" + base.getSimpleName();
    }

    @Test
    public void allocators() throws Exception {
        Allocator allocator = new ReflectiveAllocator(getClass().getDeclaredMethod("make", Class.class, Class.class));
        assertEquals("String/Object", allocator.allocate(String.class));
        Exception e = assertThrows(UnsupportedOperationException.class, () -> new UnsupportedAllocator().allocate(Bean.class));
        // The refusal message names the class that could not be allocated.
        assertTrue(e.getMessage().contains(Bean.class.getName()));
    }
}
