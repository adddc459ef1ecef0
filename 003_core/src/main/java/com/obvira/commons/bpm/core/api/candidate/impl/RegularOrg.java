/*
 * Candidate strategy that selects by a list of organisation IDs and reports REGULAR_ORG as its
 * type.
 */
package com.obvira.commons.bpm.core.api.candidate.impl;

import com.obvira.commons.bpm.core.api.candidate.CandidateUser;
import com.obvira.commons.bpm.core.api.candidate.CandidateUserType;
import lombok.Data;

import java.util.List;

/**
 * @Description 组织候选策略
 */
@Data
public class RegularOrg extends CandidateUser {

    /**
     * 组织集合
     */
    private List<String> orgIds;

    /**
     * Stores the caller's list reference itself rather than a copy, so later changes the caller
     * makes to that list show through getOrgIds.
     */
    public RegularOrg(List<String> orgIds) {
        this.orgIds = orgIds;
    }

    @Override
    public CandidateUserType getType() {
        return CandidateUserType.REGULAR_ORG;
    }

    public RegularOrg() {
    }
}
