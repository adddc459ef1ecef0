package com.obvira.commons.bpm.definition.web.vo;

import lombok.Data;

/**
 * Filters copied by name into FormDefinitionCondition; the flags are "true" or "false".
 */
@Data
public class FormListRequest {
	private String formCode;
	private Integer defStatus;
	private String isEffectiveVersion; //是否为生效版本
	private String isManageVersion; //是否为管理版本
}
