/*
 * Stand-in for the kduck framework's ClassFieldUtils (com.goldgov.kduck.base.core.util), which no
 * registry serves: only the members this project calls, written from those callers.
 */
package com.goldgov.kduck.base.core.util;

import java.lang.reflect.Field;

public final class ClassFieldUtils {

    private ClassFieldUtils() {
    }

    public static Object getFieldValue(Field field, Object target) {
        try {
            field.setAccessible(true);
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot read field " + field.getName(), e);
        }
    }

    /** Converts the string to the field's type and sets it; an empty string leaves the field null. */
    public static void setStringToFieldValue(Object target, Field field, String value) {
        if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
            return;
        }
        try {
            field.setAccessible(true);
            field.set(target, ValueConvertUtils.convertStringToType(value, field.getType()));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot set field " + field.getName(), e);
        }
    }
}
