/*
 * Session report for a named custom event. The event name becomes the payload key and is written
 * under "ei". "du" is written only for a positive duration, and "kv" holds the extras. Properties
 * parsed from the key are merged into the extras.
 */
package app.core;

import android.content.Context;

import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public final class CustomEvent extends SessionReport {
    public  EventPayload payload = new EventPayload();

    /**
     * -1 means no duration. Because "du" is written only above zero, a duration of 0 is left out
     * too.
     */
    private long duration = -1;

    public CustomEvent(Context context, int keyValue, String event) {
        super(context, keyValue, null);
        this.payload.key = event;
    }

    @Override
    public final NetworkMonitorType getSessionType() {
        return NetworkMonitorType.CUSTOM;
    }

    @Override
    public final boolean appendFields(JSONObject jsonObject) throws JSONException {
        jsonObject.put("ei", this.payload.key);
        if (this.duration > 0) {
            jsonObject.put("du", this.duration);
        }
        if (this.payload.key != null) {
            Properties properties = PropertyParser.parse(this.payload.key);
            if (properties != null && properties.size() > 0) {
                // A null or empty extras object is replaced whole by the parsed properties.
                if (this.payload.extras == null || this.payload.extras.length() == 0) {
                    this.payload.extras = new JSONObject(properties);
                } else {
                    for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                        try {
                            // Otherwise each property is added one at a time. An entry that fails
                            // is printed and skipped, and the rest are still added.
                            this.payload.extras.put(entry.getKey().toString(), entry.getValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // A null extras adds no "kv" entry, because org.json removes a key whose value is null.
        jsonObject.put("kv", this.payload.extras);
        return true;
    }
}
