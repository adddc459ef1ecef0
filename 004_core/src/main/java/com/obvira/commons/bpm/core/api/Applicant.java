package com.obvira.commons.bpm.core.api;

import lombok.Data;

/**
 * 流程申请人，作为流程变量保存
 */
@Data
public class Applicant extends BpmVariablesConvert<Applicant> {

    private String applicantId;

    private String applicantName;

    private String applicantOrgId;

    private String applicantOrgName;
}
