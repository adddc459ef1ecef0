package com.obvira.commons.bpm.core.api.constant;

/**
 * 流程实例状态，保存在流程变量 status 中
 */
public enum ProcessInstanceStatus {
    /** 运行中 */
    running,
    /** 已完成 */
    finished,
    /** 已终止 */
    terminated
}
