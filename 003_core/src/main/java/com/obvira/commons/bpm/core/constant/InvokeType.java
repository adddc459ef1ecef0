/*
 * Ways to invoke: an HTTP call, a message queue, or a script; MqInvokeProperties reports MQ.
 */
package com.obvira.commons.bpm.core.constant;

public enum InvokeType {

    /**
     * http调用(kduck地址)
     */
    HTTP,

    /**
     * mq调用
     */
    MQ,

    /**
     * 脚本
     */
    SCRIPT
}
