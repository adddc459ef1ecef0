/*
 * Stand-in for the cp base of request and response view objects.
 *
 * @param <V> the view object itself
 * @param <D> the data transfer object it is converted from or to
 */
package com.goldgov.framework.cp.core.dto;

public abstract class AbstractVo<V, D> {
}
