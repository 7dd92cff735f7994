/*
 * Strategy that turns a reflected Field into a string description.
 */
package app.core;

import java.lang.reflect.Field;

public interface FieldNameResolver {
	String describeField(Field field);
}
