/*
 * Runnable that forwards a SessionReport, its listener and the forced flag to
 * AccountController.sendReport when it runs.
 */
package app.core;

final class ReportRunnable implements Runnable {

    private AccountController owner;
    private SessionReport event;
    private ReportListener listener;
    private boolean forced;
    private boolean enabled;

    ReportRunnable(AccountController owner, SessionReport event, ReportListener listener, boolean forced, boolean enabled) {
        this.owner = owner;
        this.event = event;
        this.listener = listener;
        this.forced = forced;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        owner.sendReport(event, listener, forced);
    }
}
