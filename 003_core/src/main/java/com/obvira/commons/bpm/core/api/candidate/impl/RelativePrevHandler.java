/*
 * Relative candidate strategy that names a prior node by its task definition key and reports
 * RELATIVE_PREV_HANDLER. It also inherits orgLevel and positionIds from RelativeUser.
 */
package com.obvira.commons.bpm.core.api.candidate.impl;

import com.obvira.commons.bpm.core.api.candidate.CandidateUserType;
import com.obvira.commons.bpm.core.api.candidate.RelativeUser;
import lombok.Data;

/**
 * @Description 上一节点处理人
 */
@Data
public class RelativePrevHandler extends RelativeUser {

    /**
     * 引用节点
     */
    private String taskDefKey;

    /**
     * Calls the no-arg RelativeUser constructor implicitly, so orgLevel and positionIds stay null
     * unless they are set later.
     */
    public RelativePrevHandler(String taskDefKey) {
        this.taskDefKey = taskDefKey;
    }

    @Override
    public CandidateUserType getType() {
        return CandidateUserType.RELATIVE_PREV_HANDLER;
    }

    public RelativePrevHandler() {
    }
}
