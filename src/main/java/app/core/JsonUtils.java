package app.core;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonUtils {
    static final class Fields {
        /** Unlike JSONObject.put, keeps the name when the value is null, as JSON null. */
        static void put(JSONObject jsonObject, String name, String value) throws JSONException {
            jsonObject.put(name, value != null ? value : JSONObject.NULL);
        }
    }
}
