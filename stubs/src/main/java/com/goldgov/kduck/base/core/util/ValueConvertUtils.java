/*
 * Stand-in for the kduck framework's ValueConvertUtils (com.goldgov.kduck.base.core.util), which no
 * registry serves: only the members this project calls, written from those callers.
 */
package com.goldgov.kduck.base.core.util;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ValueConvertUtils {

    private ValueConvertUtils() {
    }

    /**
     * The value as text: null gives null, or "" when emptyIfNull; a date is written in the default
     * date-time layout.
     */
    public static String possibleConvertValueToString(Object value, boolean emptyIfNull) {
        if (value == null) {
            return emptyIfNull ? "" : null;
        }
        if (value instanceof Date) {
            return DateUtils.formatDate((Date) value, DateUtils.DEFAULT_DATETIME_FORMAT.getPattern());
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        return value.toString();
    }

    static Object convertStringToType(String value, Class<?> type) {
        if (value == null || (value.isEmpty() && type != String.class)) {
            return type.isPrimitive() ? defaultOf(type) : null;
        }
        if (type == String.class || type == Object.class) {
            return value;
        }
        String v = value.trim();
        if (type == Integer.class || type == int.class) {
            return new BigDecimal(v).intValueExact();
        }
        if (type == Long.class || type == long.class) {
            return new BigDecimal(v).longValueExact();
        }
        if (type == Double.class || type == double.class) {
            return Double.valueOf(v);
        }
        if (type == Float.class || type == float.class) {
            return Float.valueOf(v);
        }
        if (type == Short.class || type == short.class) {
            return new BigDecimal(v).shortValueExact();
        }
        if (type == BigDecimal.class) {
            return new BigDecimal(v);
        }
        if (type == Boolean.class || type == boolean.class) {
            return "1".equals(v) || Boolean.parseBoolean(v);
        }
        if (type == Date.class) {
            try {
                String pattern = v.length() > 10 ? DateUtils.DEFAULT_DATETIME_FORMAT.getPattern() : DateUtils.DateFormat.DATE.getPattern();
                return new SimpleDateFormat(pattern).parse(v);
            } catch (ParseException e) {
                throw new IllegalArgumentException("Not a date: " + v, e);
            }
        }
        throw new IllegalArgumentException("Cannot convert a string to " + type.getName());
    }

    private static Object defaultOf(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return '\0';
        }
        return convertStringToType("0", type);
    }
}
