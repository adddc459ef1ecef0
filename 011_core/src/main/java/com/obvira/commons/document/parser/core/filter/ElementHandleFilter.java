/*
 * Contract for a filter that processes one element in place.
 */
package com.obvira.commons.document.parser.core.filter;

public interface ElementHandleFilter<T> {

    void doFilter(T element);
}
