/*
 * SessionReport of type NETWORK_MONITOR that adds the network operator, the carrier name and an
 * optional extra parameter to the report JSON.
 */
package app.core;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkMonitorEvent extends SessionReport {

    /**
     * Static, so the operator lookup runs once per process and later instances reuse the cached
     * value.
     */
    private static String deviceInfo = null;
    private String carrierName = null;
    public String extraParam = null;

    public NetworkMonitorEvent(Context context, int eventType) {
        super(context, eventType, null);
        DeviceInfoProvider infoProvider = DeviceInfoProvider.getInstance(context);
        carrierName = infoProvider.carrierName;
        if (deviceInfo == null) {
            deviceInfo = DeviceInfoReader.getOperator(context);
        }
    }

    @Override
    public final NetworkMonitorType getSessionType() {
        return NetworkMonitorType.NETWORK_MONITOR;
    }

    @Override
    public final boolean appendFields(JSONObject jsonObject) throws JSONException {
        JsonUtils.Fields.put(jsonObject, "op", deviceInfo);
        JsonUtils.Fields.put(jsonObject, "cn", carrierName);
        // Unlike the two fields above, this uses a plain JSONObject.put, which removes the key
        // when given null, so "sp" is absent until extraParam is set.
        jsonObject.put("sp", extraParam);
        return true;
    }
}
