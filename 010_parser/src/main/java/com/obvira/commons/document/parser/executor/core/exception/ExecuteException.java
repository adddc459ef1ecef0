/*
 * Unchecked exception for execution failures; it carries only a message.
 */
package com.obvira.commons.document.parser.executor.core.exception;

/**
 * 执行异常
 */
public class ExecuteException extends RuntimeException {

    public ExecuteException(String message) {
        super(message);
    }
}
