package app.core;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** One report: a subclass names its type and writes its own fields. */
public abstract class SessionReport {
    protected final Context context;
    protected final int eventId;
    /** The device record: the one given, else the one ProviderManager holds. */
    protected final StorageRecord userInfo;

    protected SessionReport(Context context, int eventId, StorageRecord userInfo) {
        this.context = context;
        this.eventId = eventId;
        this.userInfo = userInfo != null ? userInfo : ProviderManager.getInstance(context).queryAll();
    }

    public abstract NetworkMonitorType getSessionType();

    public abstract boolean appendFields(JSONObject jsonObject) throws JSONException;
}
