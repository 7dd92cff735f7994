package app.core;

/** The kind of a SessionReport. */
public enum NetworkMonitorType {
    CUSTOM, NETWORK_MONITOR, SESSION_ENV
}
