package com.obvira.commons.bpm.core.exception;

/**
 * 流程引擎异常
 */
public class BpmException extends RuntimeException {

    public BpmException(String message) {
        super(message);
    }

    public BpmException(String message, Throwable cause) {
        super(message, cause);
    }
}
