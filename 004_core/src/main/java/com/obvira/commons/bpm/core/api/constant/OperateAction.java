package com.obvira.commons.bpm.core.api.constant;

/**
 * 任务操作动作
 */
public enum OperateAction {
    /** 同意 */
    agree,
    /** 拒绝 */
    refuse,
    /** 驳回 */
    back,
    /** 提交 */
    submit,
    /** 重新提交 */
    resubmit,
    /** 等待办理 */
    waiting
}
