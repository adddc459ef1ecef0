/*
 * Unchecked exception for conversion failures; each constructor passes its arguments straight to
 * RuntimeException, so callers are not forced to declare it.
 */
package com.obvira.commons.document.parser.exception;

/**
 * 终端解析异常
 */
public class TerminalConvertException extends RuntimeException {

    public TerminalConvertException() {
    }

    public TerminalConvertException(String message) {
        super(message);
    }

    public TerminalConvertException(String message, Throwable cause) {
        super(message, cause);
    }

    public TerminalConvertException(Throwable cause) {
        super(cause);
    }

    public TerminalConvertException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
