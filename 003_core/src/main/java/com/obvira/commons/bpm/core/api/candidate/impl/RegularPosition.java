/*
 * Candidate strategy that holds a list of position IDs without any organisation and reports
 * REGULAR_POSITION from getType.
 */
package com.obvira.commons.bpm.core.api.candidate.impl;

import com.obvira.commons.bpm.core.api.candidate.CandidateUser;
import com.obvira.commons.bpm.core.api.candidate.CandidateUserType;
import lombok.Data;

import java.util.List;

/**
 * @Description 职位候选策略
 */
@Data
public class RegularPosition extends CandidateUser {

    /**
     * 职位集合
     */
    private List<String> positionIds;

    /**
     * Keeps the caller's list itself rather than a copy. Passing null leaves positionIds null.
     */
    public RegularPosition(List<String> positionIds) {
        this.positionIds = positionIds;
    }

    @Override
    public CandidateUserType getType() {
        return CandidateUserType.REGULAR_POSITION;
    }

    public RegularPosition() {
    }
}
