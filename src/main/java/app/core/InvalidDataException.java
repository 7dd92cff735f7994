/*
 * Checked exception with no message or fields; only its type carries meaning.
 */
package app.core;

public final class InvalidDataException extends Exception {
}
