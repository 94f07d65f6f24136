package com.l.adlib_android;

import java.lang.reflect.Field;

public class ReflectionHelper {

	/**
	 * Sets a field declared by the object's class or a superclass; a field that is not there is
	 * passed over.
	 */
	public static void setFieldValue(Object object, String fieldName, Object value) {
		for (Class<?> cls = object.getClass(); cls != null; cls = cls.getSuperclass()) {
			try {
				Field field = cls.getDeclaredField(fieldName);
				field.setAccessible(true);
				field.set(object, value);
				return;
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
				return;
			}
		}
	}
}
