/*
 * Mutable box used as an out-parameter; value stays null until assigned.
 */
package app.core;

public final class ValueHolder<T>
{
  public T value;
}
