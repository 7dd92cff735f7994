package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/** The device record ProviderManager keeps: its data, two device ids and when it was written. */
public final class StorageRecord {
    public String data;
    public String primary;
    public String secondary;
    public long timestamp;

    /** Null when the text is not a record. */
    static StorageRecord parse(String text) {
        try {
            JSONObject json = new JSONObject(text);
            StorageRecord record = new StorageRecord();
            record.data = json.optString("data", null);
            record.primary = json.optString("primary", null);
            record.secondary = json.optString("secondary", null);
            record.timestamp = json.optLong("ts");
            return record;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        try {
            return new JSONObject().put("data", data).put("primary", primary).put("secondary", secondary)
                    .put("ts", timestamp).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
