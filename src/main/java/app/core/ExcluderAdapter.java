/*
 * Adapter that Excluder creates for a type excluded in at least one direction. In an excluded
 * direction it reads past the JSON value and returns null, or writes a JSON null. Otherwise it
 * uses the adapter Gson would pick after the excluder for the same type. That adapter is fetched
 * on first use and kept in delegate for later calls.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class ExcluderAdapter extends TypeAdapter {
    private TypeAdapter delegate;
    private Excluder excluder;
    private Gson gson;
    private boolean skipDeserialize;
    private boolean skipSerialize;
    private TypeToken typeToken;

    ExcluderAdapter(Excluder excluder, boolean skipDeserialize, boolean skipSerialize, Gson gson, TypeToken typeToken) {
        this.excluder = excluder;
        this.skipDeserialize = skipDeserialize;
        this.skipSerialize = skipSerialize;
        this.gson = gson;
        this.typeToken = typeToken;
    }

    @Override
    public final Object read(JsonReader jsonReader) throws IOException {
        if (this.skipDeserialize) {
            // Consumes the whole value, including nested objects and arrays, so the reader stays
            // in step for the next token.
            jsonReader.skipValue();
            return null;
        }
        TypeAdapter typeAdapter = this.delegate;
        if (typeAdapter == null) {
            // getDelegateAdapter skips the factories up to and including the excluder, so the
            // lookup cannot return this adapter again.
            typeAdapter = this.gson.getDelegateAdapter(this.excluder, this.typeToken);
            this.delegate = typeAdapter;
        }
        return typeAdapter.read(jsonReader);
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
        if (this.skipSerialize) {
            // The value is replaced by a JSON null, so the field name is still written.
            jsonWriter.nullValue();
            return;
        }
        TypeAdapter typeAdapter = this.delegate;
        if (typeAdapter == null) {
            typeAdapter = this.gson.getDelegateAdapter(this.excluder, this.typeToken);
            this.delegate = typeAdapter;
        }
        typeAdapter.write(jsonWriter, obj);
    }
}
