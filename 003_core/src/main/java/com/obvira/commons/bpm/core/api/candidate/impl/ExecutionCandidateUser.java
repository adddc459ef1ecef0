/*
 * Candidate strategy that points at another process node by its task definition key and reports
 * EXECUTION_CANDIDATE as its type. Lombok supplies getters, setters, equals, hashCode and
 * toString.
 */
package com.obvira.commons.bpm.core.api.candidate.impl;

import com.obvira.commons.bpm.core.api.candidate.CandidateUser;
import com.obvira.commons.bpm.core.api.candidate.CandidateUserType;
import lombok.Data;

/**
 * @Description 节点执行候选
 */
@Data
public class ExecutionCandidateUser extends CandidateUser {

    /**
     * 引用节点
     */
    private String taskDefKey;

    public ExecutionCandidateUser(String taskDefKey) {
        this.taskDefKey = taskDefKey;
    }

    @Override
    public CandidateUserType getType() {
        return CandidateUserType.EXECUTION_CANDIDATE;
    }

    /**
     * The no-arg form leaves taskDefKey null until setTaskDefKey is called.
     */
    public ExecutionCandidateUser() {
    }
}
