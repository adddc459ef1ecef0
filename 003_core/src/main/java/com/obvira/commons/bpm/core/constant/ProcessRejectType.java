/*
 * Where a rejection goes: by the task's configured rule, back to the applicant, or to the previous
 * reviewer.
 */
package com.obvira.commons.bpm.core.constant;

public enum ProcessRejectType {

    /**
     * 默认(就是按照任务配置的拒绝规则处理)
     */
    DEFAULT,

    /**
     * 打回申请人
     */
    TO_APPLICANT,

    /**
     * 回退到上一步
     */
    TO_LAST_REVIEWER
}
