/*
 * Candidate strategy that holds role references whose meaning depends on propType, and reports
 * REGULAR_ROLE as its type.
 */
package com.obvira.commons.bpm.core.api.candidate.impl;

import com.obvira.commons.bpm.core.api.candidate.CandidateUser;
import com.obvira.commons.bpm.core.api.candidate.CandidateUserType;
import lombok.Data;

import java.util.List;

/**
 * @Description 角色候选策略
 */
@Data
public class RegularRole extends CandidateUser {

    /**
     * 角色集合
     */
    private List<String> roleIds;

    /**
     * roleIds 的含义：空或 "id" 为角色ID，其他为角色编码
     */
    private String propType;

    /**
     * Sets only roleIds, so propType stays null. By the field comment, null means the list holds
     * role IDs rather than role codes.
     */
    public RegularRole(List<String> roleIds) {
        this.roleIds = roleIds;
    }

    @Override
    public CandidateUserType getType() {
        return CandidateUserType.REGULAR_ROLE;
    }

    public RegularRole() {
    }
}
