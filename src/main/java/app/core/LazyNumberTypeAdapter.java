/*
 * Reads JSON numbers without parsing them, keeping the literal text inside a LazyNumber, and
 * writes any Number back as a JSON number.
 */
package app.core;

import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class LazyNumberTypeAdapter extends TypeAdapter {
    @Override public final void write(JsonWriter out, Object value) throws IOException {
        out.value((Number)value);
    }
    @Override public final Object read(JsonReader in) throws IOException {
        JsonToken jsonToken = in.peek();
        switch (jsonToken) {
            case NUMBER:
                // nextString returns the number exactly as written, so 1.50 stays "1.50".
                return new LazyNumber(in.nextString());
            case NULL:
                in.nextNull();
                return null;
            default:
                // Quoted numbers arrive as STRING tokens and are rejected here, as are booleans
                // and objects.
                throw new JsonParseException("Expecting number, got: " + jsonToken);
        }
    }
}
