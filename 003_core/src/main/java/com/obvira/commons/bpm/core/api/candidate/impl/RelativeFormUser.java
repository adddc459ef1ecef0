package com.obvira.commons.bpm.core.api.candidate.impl;

import com.obvira.commons.bpm.core.api.candidate.CandidateUserType;
import com.obvira.commons.bpm.core.api.candidate.RelativeUser;
import lombok.Data;

/**
 * @Description 相对表单中的用户
 */
@Data
public class RelativeFormUser extends RelativeUser {

    /**
     * 表单属性（表达式）
     */
    private String property;

    @Override
    public CandidateUserType getType() {
        return CandidateUserType.RELATIVE_FORM_USER;
    }
}
