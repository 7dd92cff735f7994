/*
 * Mutable holder for a single long value, kept in its public field ui.
 */
package app.core;

public final class UserIdHolder {
   public long ui;
}
