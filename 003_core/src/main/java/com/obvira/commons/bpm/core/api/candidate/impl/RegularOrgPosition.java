/*
 * Candidate strategy that pairs one organisation ID with a list of position IDs and reports
 * REGULAR_ORG_POSITION. Unlike RegularPosition, it carries an organisation ID alongside the
 * positions.
 */
package com.obvira.commons.bpm.core.api.candidate.impl;

import com.obvira.commons.bpm.core.api.candidate.CandidateUser;
import com.obvira.commons.bpm.core.api.candidate.CandidateUserType;
import lombok.Data;

import java.util.List;

/**
 * @Description 组织职位候选策略
 */
@Data
public class RegularOrgPosition extends CandidateUser {

    /**
     * 组织ID
     */
    private String orgId;

    /**
     * 职位集合
     */
    private List<String> positionIds;

    /**
     * Both arguments are stored as given, with no null check and no copy of the list.
     */
    public RegularOrgPosition(String orgId, List<String> positionIds) {
        this.orgId = orgId;
        this.positionIds = positionIds;
    }

    @Override
    public CandidateUserType getType() {
        return CandidateUserType.REGULAR_ORG_POSITION;
    }

    /**
     * Leaves orgId and positionIds null until their setters are called.
     */
    public RegularOrgPosition() {
    }
}
