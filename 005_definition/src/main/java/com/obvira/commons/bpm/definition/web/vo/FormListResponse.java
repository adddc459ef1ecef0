/*
 * One row of the form definition list sent to the client. Here the version flags are Booleans,
 * unlike the "true"/"false" strings in FormListRequest. creator and createTime are written through
 * the framework's user-list and date-time serializers.
 */
package com.obvira.commons.bpm.definition.web.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.goldgov.framework.cp.core.dto.UserDTO;
import com.goldgov.framework.cp.core.web.json.serialize.DateTimeSerializer;
import com.goldgov.framework.cp.core.web.json.serialize.UserListSerializer;
import lombok.Data;

import java.util.Date;

/**
 * 表单定义列表项
 */
@Data
public class FormListResponse {
	private String defId;
	private String formName;
	private String formCode;
	private String formType;
	private Integer version;
	private Boolean isEffectiveVersion; //是否为生效版本
	private Boolean isManageVersion; //是否为管理版本
	private Integer defStatus;
	private String bpmCategory;
	@JsonSerialize(using = UserListSerializer.class)
	private UserDTO creator;
	@JsonSerialize(using = DateTimeSerializer.class)
	private Date createTime;
}
