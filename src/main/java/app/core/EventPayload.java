/*
 * Event key plus optional JSON extras, whose identity is its text form. equals and hashCode both
 * go through toString: the key, a comma, then the extras JSON if there are any.
 */
package app.core;

import org.json.JSONObject;

public final class EventPayload {
    public JSONObject extras = null;
    public String key;

    /**
     * This constructor starts with empty extras and the no-argument one with null extras. Their
     * text forms differ: "k,{}" versus "k,".
     */
    public EventPayload(String str) {
        this.key = str;
        this.extras = new JSONObject();
    }

    public EventPayload() {
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return obj instanceof EventPayload ? toString().equals(((EventPayload) obj).toString()) : false;
    }

    @Override
    public final int hashCode() {
        return toString().hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder(32);
        // A null key prints as "null", so it equals a payload whose key is the text "null" when
        // the extras match.
        stringBuilder.append(this.key).append(",");
        if (this.extras != null) {
            stringBuilder.append(this.extras.toString());
        }
        return stringBuilder.toString();
    }
}
