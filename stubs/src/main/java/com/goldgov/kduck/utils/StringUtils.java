/*
 * Stand-in for the kduck framework's StringUtils (com.goldgov.kduck.utils), which no registry
 * serves: only the members this project calls.
 */
package com.goldgov.kduck.utils;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Upper-cases a camel-case name, putting the separator between its words: leaveApply with "_"
     * gives LEAVE_APPLY.
     */
    public static String upperCaseWithSeparator(String name, String separator) {
        if (name == null) {
            return null;
        }
        return name.replaceAll("([a-z0-9])([A-Z])", "$1" + separator + "$2").toUpperCase();
    }
}
