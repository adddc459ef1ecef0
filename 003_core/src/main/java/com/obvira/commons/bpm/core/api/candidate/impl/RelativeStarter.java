/*
 * Relative candidate strategy tied to the process starter. It adds no fields of its own and
 * reports RELATIVE_STARTER from getType.
 */
package com.obvira.commons.bpm.core.api.candidate.impl;

import com.obvira.commons.bpm.core.api.candidate.CandidateUserType;
import com.obvira.commons.bpm.core.api.candidate.RelativeUser;
import lombok.Data;

import java.util.List;

/**
 * @Description 相对当前流程发起人
 */
@Data
public class RelativeStarter extends RelativeUser {

    /**
     * Forwards both values to RelativeUser, which stores them unchanged; either one may be null.
     */
    public RelativeStarter(Integer orgLevel, List<String> positionIds) {
        super(orgLevel, positionIds);
    }

    @Override
    public CandidateUserType getType() {
        return CandidateUserType.RELATIVE_STARTER;
    }

    public RelativeStarter() {
    }
}
