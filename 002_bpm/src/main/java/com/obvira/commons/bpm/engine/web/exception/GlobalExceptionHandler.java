/*
 * Turns any BpmException escaping a controller into a JSON reply instead of an error page. The
 * full stack trace is logged first, then the caller gets a JsonObject with no data, the value -1
 * and the exception's message.
 */
package com.obvira.commons.bpm.engine.web.exception;

import com.goldgov.kduck.web.json.JsonObject;
import com.obvira.commons.bpm.core.exception.BpmException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 全局异常捕获
 *
 */
@ControllerAdvice
public class GlobalExceptionHandler {

    private static final Logger log = LoggerFactory.getLogger(GlobalExceptionHandler.class);

    @ResponseBody
    @ExceptionHandler(BpmException.class)
    public JsonObject exceptionHandler(BpmException exception){
        log.error("Bpm Exception", exception);
        // Only the message reaches the client; the stack trace stays in the log.
        return new JsonObject(null, -1, exception.getMessage());
    }

}
