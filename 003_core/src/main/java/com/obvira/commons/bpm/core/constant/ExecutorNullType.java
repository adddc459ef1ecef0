/*
 * Two plain choices, skip or wait, as their constant comments label them.
 */
package com.obvira.commons.bpm.core.constant;

public enum ExecutorNullType {

    /**
     * 跳过
     */
    SKIP,

    /**
     * 等待
     */
    WAITING
}
