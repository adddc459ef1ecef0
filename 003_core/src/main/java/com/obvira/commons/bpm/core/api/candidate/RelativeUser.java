/*
 * Abstract base for candidate strategies worked out relative to a person. It adds an organisation
 * level and a list of position IDs, with accessors generated by Lombok.
 */
package com.obvira.commons.bpm.core.api.candidate;

import lombok.Data;

import java.util.List;

/**
 * @Description 相对用户候选策略
 */
@Data
public abstract class RelativeUser extends CandidateUser {

    /**
     * 组织层级
     */
    private Integer orgLevel;

    /**
     * 职位集合
     */
    private List<String> positionIds;

    /**
     * Leaves orgLevel and positionIds null. Subclass constructors that call it implicitly, such as
     * RelativePrevHandler's, start with both fields unset.
     */
    public RelativeUser() {
    }

    public RelativeUser(Integer orgLevel, List<String> positionIds) {
        this.orgLevel = orgLevel;
        this.positionIds = positionIds;
    }
}
