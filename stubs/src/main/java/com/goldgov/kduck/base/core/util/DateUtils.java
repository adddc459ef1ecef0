/*
 * Stand-in for the kduck framework's DateUtils (com.goldgov.kduck.base.core.util), which no registry
 * serves: only the members this project calls, written from those callers.
 */
package com.goldgov.kduck.base.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils {

    /** The default date-time layout; callers read it through {@link DateFormat#getPattern()}. */
    public static final DateFormat DEFAULT_DATETIME_FORMAT = DateFormat.DATETIME;

    private DateUtils() {
    }

    public static String formatDate(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    /** Parses a date string with the given pattern; a blank or unreadable string gives null. */
    public static Date parseDateStr(String dateStr, String pattern) {
        if (dateStr == null || dateStr.trim().isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern).parse(dateStr.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public enum DateFormat {
        DATE("yyyy-MM-dd"),
        DATETIME("yyyy-MM-dd HH:mm:ss");

        private final String pattern;

        DateFormat(String pattern) {
            this.pattern = pattern;
        }

        public String getPattern() {
            return pattern;
        }
    }
}
