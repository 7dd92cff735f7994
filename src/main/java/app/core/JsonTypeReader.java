/*
 * Base for readers that pull a value from a Gson JsonReader, with one static factory field that
 * all subclasses share.
 */
package app.core;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

public abstract class JsonTypeReader {
    public static JsonTypeFactory sharedFactory;

    public abstract void read(JsonReader jsonReader) throws IOException;
}
