/*
 * Names the kinds of candidate strategy. Each candidate class returns one of these constants from
 * getType to identify itself.
 */
package com.obvira.commons.bpm.core.api.candidate;

public enum CandidateUserType {

    /**
     * 常规候选类型
     */
    REGULAR_USER,
    REGULAR_ROLE,
    REGULAR_POSITION,
    REGULAR_ORG,
    REGULAR_ORG_POSITION,

    /**
     * 相对关系候选类型
     */
    RELATIVE_STARTER,
    RELATIVE_PREV_HANDLER,
    RELATIVE_FORM_USER,
    RELATIVE_ROLE,

    FORM_USER,
    EXECUTION_CANDIDATE;

}
