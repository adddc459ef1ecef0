/*
 * Response body for a single process definition, filled by BeanUtils.copyProperties from the
 * entity; Lombok @Data supplies the getters and setters that the copy relies on.
 */
package com.obvira.commons.bpm.definition.web.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.goldgov.framework.cp.core.dto.UserDTO;
import com.goldgov.framework.cp.core.web.json.serialize.UserListSerializer;
import com.obvira.commons.bpm.core.api.properties.ProcessProperties;
import lombok.Data;

import java.util.Date;

@Data
public class BpmGetResponse {
	private String defId;
	private String defName;
	private String defKey;
	private String defDesc;
	private String bizCode;
	private Integer defStatus;
	private String actDefId;
	private String actModelId;
	private String actDeployId;
	private Integer version;
	private Boolean isEffectiveVersion; //是否为生效版本
	private Boolean isManageVersion; //是否为管理版本
	private ProcessProperties processProperties;
	private String bpmCategory;
	/**
	 * Set explicitly by the proxy rather than copied, and written to JSON through
	 * UserListSerializer.
	 */
	@JsonSerialize(using = UserListSerializer.class)
	private UserDTO creator;
	private Date createTime;
}
