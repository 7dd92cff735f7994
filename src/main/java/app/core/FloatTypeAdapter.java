/*
 * Gson adapter that reads a JSON number as a Float, narrowing from double, and a JSON null as
 * null. It writes any Number value unchanged.
 */
package app.core;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class FloatTypeAdapter extends TypeAdapter
{
    @Override
    public final void write(final JsonWriter jsonWriter, final Object n) throws IOException {
        jsonWriter.value((Number)n);
    }
    
    @Override
    public final Object read(final JsonReader jsonReader) throws IOException {
        final JsonToken peek = jsonReader.peek();
        if (peek == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        // nextDouble also parses a quoted numeric string, and the cast to float can lose
        // precision.
        return (float)jsonReader.nextDouble();
    }
}
