/*
 * Stand-in for the kduck framework's ExceptionUtils (com.goldgov.kduck.base.core.util), which no
 * registry serves: only the members this project calls, written from those callers.
 */
package com.goldgov.kduck.base.core.util;

public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    /** An unchecked exception with the message formatted from the arguments, keeping the cause. */
    public static RuntimeException mpe(String message, Throwable cause, Object... args) {
        return new RuntimeException(args.length == 0 ? message : String.format(message, args), cause);
    }
}
