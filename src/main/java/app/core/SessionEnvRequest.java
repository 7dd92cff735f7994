/*
 * A SESSION_ENV SessionReport that adds to the outgoing JSON the user timestamp, the supplied
 * config object and a tablet marker, then passes that object to a SessionReporter.
 */
package app.core;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionEnvRequest extends SessionReport
{
    private JSONObject config;
    private SessionReporter reporter;
    
    public SessionEnvRequest(final Context context, final int n, final JSONObject config) {
        // The parent receives null as its third argument.
        super(context, n, null);
        this.reporter = new SessionReporter(context);
        this.config = config;
    }
    
    @Override
    public final boolean appendFields(final JSONObject jsonObject) throws JSONException {
        if (this.userInfo != null) {
            jsonObject.put("ut", this.userInfo.timestamp);
        }
        if (this.config != null) {
            jsonObject.put("cfg", this.config);
        }
        if (DeviceInfoReader.isTablet(this.context)) {
            // "ncts" is set to 1 only on tablets and is left out otherwise.
            jsonObject.put("ncts", 1);
        }
        // report runs after the fields above are added, so it sees them; the method returns true
        // in every case.
        this.reporter.report(jsonObject, null);
        return true;
    }
    
    @Override
    public final NetworkMonitorType getSessionType() {
        return NetworkMonitorType.SESSION_ENV;
    }
}
