/*
 * Candidate-user kind that selects users holding any of the listed role codes at a given
 * organisation level, taken relative to a named property, and reports itself as a relative-role
 * candidate.
 */
package com.obvira.commons.bpm.core.api.candidate.impl;

import com.obvira.commons.bpm.core.api.candidate.CandidateUser;
import com.obvira.commons.bpm.core.api.candidate.CandidateUserType;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class RelativeRole extends CandidateUser {
    /**
     * 组织层级
     */
    private Integer orgLevel;
    private List<String> roleCodes;
    /**
     * 相对的属性
     */
    private String property;

    @Override
    public CandidateUserType getType() {
        // Fixed type tag, so the kind is known without instanceof checks.
        return CandidateUserType.RELATIVE_ROLE;
    }
}
