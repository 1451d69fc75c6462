package com.BririVik.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Maps JSON values onto model objects by field name, through reflection.
 */
public class ClassUtils {

	/**
	 * Sets the field named fieldName of the object to the value, converted to the field's type
	 * (String, int, long, float, double, boolean or their wrappers). Keys without such a field,
	 * static or final fields, fields of other types and values that do not convert are ignored.
	 */
	public static void objectMapping(Object object, String fieldName, String stringValue) {
		Field field = findField(object, fieldName);
		if (field == null) {
			return;
		}
		Class<?> type = field.getType();
		try {
			if (type == String.class) {
				field.set(object, stringValue);
			} else if (type == int.class || type == Integer.class) {
				field.set(object, Integer.parseInt(stringValue.trim()));
			} else if (type == long.class || type == Long.class) {
				field.set(object, Long.parseLong(stringValue.trim()));
			} else if (type == float.class || type == Float.class) {
				field.set(object, Float.parseFloat(stringValue.trim()));
			} else if (type == double.class || type == Double.class) {
				field.set(object, Double.parseDouble(stringValue.trim()));
			} else if (type == boolean.class || type == Boolean.class) {
				field.set(object, Boolean.parseBoolean(stringValue.trim()));
			}
		} catch (NumberFormatException e) {
			AppLog.e("ClassUtils", fieldName + ": " + e.getMessage());
		} catch (NullPointerException e) {
			AppLog.e("ClassUtils", fieldName + ": no value");
		} catch (IllegalAccessException e) {
			AppLog.e("ClassUtils", fieldName + ": " + e.getMessage());
		}
	}

	/**
	 * Sets the list field named fieldName of the object to the given list.
	 */
	public static void arrayObjectMapping(Object object, String fieldName, ArrayList<Object> list) {
		Field field = findField(object, fieldName);
		if (field == null || !field.getType().isAssignableFrom(ArrayList.class)) {
			return;
		}
		try {
			field.set(object, list);
		} catch (IllegalAccessException e) {
			AppLog.e("ClassUtils", fieldName + ": " + e.getMessage());
		}
	}

	/**
	 * The non-static, non-final field of that name declared by the object's class or a
	 * superclass, or null.
	 */
	private static Field findField(Object object, String fieldName) {
		if (object == null || fieldName == null) {
			return null;
		}
		for (Class<?> cls = object.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
			try {
				Field field = cls.getDeclaredField(fieldName);
				int modifiers = field.getModifiers();
				if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
					return null;
				}
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}
}
