/*
 * The choice between auto-completing the next step and approving each step in turn.
 */
package com.obvira.commons.bpm.core.constant;

public enum ExecutorEqualType {

    /**
     * 自动完成
     */
    NEXT_AUTO_COMPLETE,

    /**
     * 逐步审批
     */
    STEP_BY_STEP
}
