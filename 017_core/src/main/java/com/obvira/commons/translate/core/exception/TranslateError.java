/*
 * Unchecked exception for translation failures whose constructors pass straight to
 * RuntimeException, so callers need not declare it.
 */
package com.obvira.commons.translate.core.exception;

public class TranslateError extends RuntimeException {

    public TranslateError() {
        super();
    }

    public TranslateError(String message) {
        super(message);
    }

    public TranslateError(String message, Throwable cause) {
        super(message, cause);
    }

    public TranslateError(Throwable cause) {
        super(cause);
    }

    /**
     * Lets a caller turn off suppression and stack-trace capture, making the exception cheaper to
     * create.
     */
    public TranslateError(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

}
