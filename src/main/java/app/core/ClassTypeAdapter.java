/*
 * Refuses to convert java.lang.Class values to or from JSON. Only JSON null and Java null pass,
 * and both map to null.
 */
package app.core;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class ClassTypeAdapter extends TypeAdapter {
    @Override public final Object read(JsonReader in) throws IOException {
        // The null token is consumed so the reader moves past it.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        throw new UnsupportedOperationException("Attempted to deserialize a java.lang.Class. " +
                "Forgot to register a type adapter?");
    }
    @Override public final void write(JsonWriter out, Object value) throws IOException {
        // A value that is not a Class fails here with ClassCastException, before the null check.
        Class clazz = (Class)value;
        if (clazz != null) {
            throw new UnsupportedOperationException("Attempted to serialize java.lang.Class: "
                    + clazz.getName() + ". Forgot to register a type adapter?");
        }
        out.nullValue();
    }
}
