/*
 * Allocator that invokes a stored method with a null receiver, passing the requested class and
 * Object.class, and returns the result cast unchecked to T.
 */
package app.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class ReflectiveAllocator
  extends Allocator
{
  private Method method;
  
  ReflectiveAllocator(Method paramMethod)
  {
    this.method = paramMethod;
  }
  
  @Override
  public final <T> T allocate(Class<T> paramClass)
    throws IllegalAccessException, InvocationTargetException
  {
    return (T)this.method.invoke(null, new Object[] { paramClass, Object.class });
  }
}
