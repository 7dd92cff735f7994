/*
 * Gson adapter for Long. A JSON null reads as null; any other token goes through nextLong, and its
 * NumberFormatException is rethrown as JsonSyntaxException so that Gson reports a parse error.
 * Write passes any Number through.
 */
package app.core;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class LongTypeAdapter extends TypeAdapter
{
    @Override
    public final Object read(final JsonReader jsonReader) throws IOException {
        return readLong(jsonReader);
    }
    
    @Override
    public final void write(final JsonWriter jsonWriter, final Object n) throws IOException {
        jsonWriter.value((Number)n);
    }
    
    private static Long readLong(final JsonReader jsonReader) throws IOException {
        final JsonToken peek = jsonReader.peek();
        if (peek != JsonToken.NULL) {
            try {
                // For example, 1.5 or a value outside the long range makes nextLong throw.
                return jsonReader.nextLong();
            }
            catch (NumberFormatException ex) {
                throw new JsonSyntaxException(ex);
            }
        }
        jsonReader.nextNull();
        return null;
    }
}
