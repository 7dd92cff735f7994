/*
 * Allocator that always fails with UnsupportedOperationException naming the requested class.
 */
package app.core;

final class UnsupportedAllocator
  extends Allocator
{
  @Override
  public final <T> T allocate(Class<T> paramClass)
  {
    throw new UnsupportedOperationException("Cannot allocate " + paramClass);
  }
}
