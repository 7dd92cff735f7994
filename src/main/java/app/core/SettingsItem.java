package app.core;

/**
 * One row of a settings list; only editable rows can be tapped.
 */
public final class SettingsItem {
    public String label;
    public String value;
    public boolean editable;
}
