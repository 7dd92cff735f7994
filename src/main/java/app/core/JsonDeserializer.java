/*
 * Turns a JSON tree into a value of the given target type.
 */
package app.core;

import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public interface JsonDeserializer<T> {
    T deserialize(JsonElement json, Type typeOfT);
}
