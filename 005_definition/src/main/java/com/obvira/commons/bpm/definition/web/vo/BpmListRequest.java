/*
 * Filter fields for listing definitions, copied by matching name and type onto the query
 * condition.
 */
package com.obvira.commons.bpm.definition.web.vo;

import lombok.Data;

@Data
public class BpmListRequest {
	private Integer defStatus;
	private Integer version;
	private String defKey;
	private String isEffectiveVersion; //是否为生效版本："true" 或 "false"，与查询条件同型
	private Boolean isManageVersion; //管理者视角下，管理指定流程版本
}
