/*
 * Reads a JSON number as a Double and writes any Number as a JSON number, with null passed through
 * on read.
 */
package app.core;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class NumberTypeAdapter extends TypeAdapter {
    @Override public final Object read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // An integer such as 3 comes back as 3.0, and longs beyond double precision lose digits.
        return in.nextDouble();
    }
    @Override public final void write(JsonWriter out, Object value) throws IOException {
        out.value((Number)value);
    }
}
