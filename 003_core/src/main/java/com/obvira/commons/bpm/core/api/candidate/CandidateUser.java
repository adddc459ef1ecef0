package com.obvira.commons.bpm.core.api.candidate;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.obvira.commons.bpm.core.api.candidate.impl.ExecutionCandidateUser;
import com.obvira.commons.bpm.core.api.candidate.impl.FormUser;
import com.obvira.commons.bpm.core.api.candidate.impl.RegularOrg;
import com.obvira.commons.bpm.core.api.candidate.impl.RegularOrgPosition;
import com.obvira.commons.bpm.core.api.candidate.impl.RegularPosition;
import com.obvira.commons.bpm.core.api.candidate.impl.RegularRole;
import com.obvira.commons.bpm.core.api.candidate.impl.RegularUser;
import com.obvira.commons.bpm.core.api.candidate.impl.RelativeFormUser;
import com.obvira.commons.bpm.core.api.candidate.impl.RelativePrevHandler;
import com.obvira.commons.bpm.core.api.candidate.impl.RelativeRole;
import com.obvira.commons.bpm.core.api.candidate.impl.RelativeStarter;

/**
 * @Description 候选人策略，Jackson 按 "type" 属性选择子类
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type")
@JsonSubTypes({
    @JsonSubTypes.Type(value = RegularUser.class, name = "REGULAR_USER"),
    @JsonSubTypes.Type(value = RegularRole.class, name = "REGULAR_ROLE"),
    @JsonSubTypes.Type(value = RegularPosition.class, name = "REGULAR_POSITION"),
    @JsonSubTypes.Type(value = RegularOrg.class, name = "REGULAR_ORG"),
    @JsonSubTypes.Type(value = RegularOrgPosition.class, name = "REGULAR_ORG_POSITION"),
    @JsonSubTypes.Type(value = RelativeStarter.class, name = "RELATIVE_STARTER"),
    @JsonSubTypes.Type(value = RelativePrevHandler.class, name = "RELATIVE_PREV_HANDLER"),
    @JsonSubTypes.Type(value = RelativeFormUser.class, name = "RELATIVE_FORM_USER"),
    @JsonSubTypes.Type(value = RelativeRole.class, name = "RELATIVE_ROLE"),
    @JsonSubTypes.Type(value = FormUser.class, name = "FORM_USER"),
    @JsonSubTypes.Type(value = ExecutionCandidateUser.class, name = "EXECUTION_CANDIDATE"),
})
public abstract class CandidateUser {

    public abstract CandidateUserType getType();
}
