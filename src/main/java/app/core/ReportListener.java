package app.core;

/** Handed on with a report (ReportRunnable); declares nothing its users call. */
interface ReportListener {
}
