/*
 * JSON array node for Gson's tree model, backed by a list. The scalar getters treat a one-element
 * array as that element, and equality follows the list contents.
 */
package app.core;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Iterator;

public final class JsonArray extends JsonElement implements Iterable<JsonElement> {
    /**
     * A raw list: entries are cast to JsonElement when iterated or read, so any other entry fails
     * at that point.
     */
    public final ArrayList elements = new ArrayList();

    @Override
    public final Iterator<JsonElement> iterator() {
        return elements.iterator();
    }

    @Override
    public final JsonArray deepCopy() {
        // Each element is copied with its own deepCopy, so nested arrays are copied all the way
        // down.
        JsonArray copy = new JsonArray();
        for (JsonElement element : this) {
            copy.elements.add(element.deepCopy());
        }
        return copy;
    }

    @Override
    public final Number getAsNumber() {
        // Works only with exactly one element: [7] gives 7, while [] and [1,2] throw.
        if (elements.size() != 1) {
            throw new IllegalStateException();
        }
        return ((JsonElement) elements.get(0)).getAsNumber();
    }

    @Override
    public final String getAsString() {
        if (elements.size() != 1) {
            throw new IllegalStateException();
        }
        return ((JsonElement) elements.get(0)).getAsString();
    }

    @Override
    public final int getAsInt() {
        if (elements.size() != 1) {
            throw new IllegalStateException();
        }
        return ((JsonElement) elements.get(0)).getAsInt();
    }

    @Override
    public final boolean equals(Object o) {
        // Two arrays are equal when their lists hold equal elements in the same order; hashCode is
        // taken from the same list.
        return o == this || (o instanceof JsonArray && ((JsonArray) o).elements.equals(elements));
    }

    @Override
    public final int hashCode() {
        return elements.hashCode();
    }
}
