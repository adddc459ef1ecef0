package com.obvira.commons.bpm.core.api.candidate.impl;

import com.obvira.commons.bpm.core.api.candidate.CandidateUser;
import com.obvira.commons.bpm.core.api.candidate.CandidateUserType;
import lombok.Data;

/**
 * @Description 表单中的用户
 */
@Data
public class FormUser extends CandidateUser {

    /**
     * 表单属性（表达式）
     */
    private String property;

    @Override
    public CandidateUserType getType() {
        return CandidateUserType.FORM_USER;
    }
}
