package app.core;

import android.content.Context;

import org.json.JSONObject;

/** Keeps the latest session report as the data of the device record, in all its stores. */
final class SessionReporter {
    private final Context context;

    SessionReporter(Context context) {
        this.context = context;
    }

    /** Stores the report, then runs done when one is given. */
    void report(JSONObject report, Runnable done) {
        ProviderManager.getInstance(context).updateAll(report.toString());
        if (done != null) {
            done.run();
        }
    }
}
