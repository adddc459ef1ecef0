package com.obvira.commons.bpm.core.api.candidate.impl;

import com.obvira.commons.bpm.core.api.candidate.CandidateUser;
import com.obvira.commons.bpm.core.api.candidate.CandidateUserType;
import lombok.Data;

import java.util.List;

/**
 * @Description 用户候选策略
 */
@Data
public class RegularUser extends CandidateUser {

    /**
     * 用户集合
     */
    private List<String> userIds;

    @Override
    public CandidateUserType getType() {
        return CandidateUserType.REGULAR_USER;
    }
}
