package app.core;

import java.util.ArrayList;

/** The owner the deferring runnables call back. */
interface AccountController {
    void sendReport(SessionReport event, ReportListener listener, boolean forced);

    void processDeferredItems(ArrayList items, boolean flag);

    void processItems(ArrayList items, boolean refresh);

    void handleView(ViewHolder view);
}
