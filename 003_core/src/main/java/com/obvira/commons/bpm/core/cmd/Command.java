/*
 * A unit of work run through execute, which returns a result of type T.
 */
package com.obvira.commons.bpm.core.cmd;

public interface Command<T> {

    T execute();
}
