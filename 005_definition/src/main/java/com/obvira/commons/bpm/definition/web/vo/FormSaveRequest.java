/*
 * Request body with the editable fields of a form definition, keyed by defId.
 */
package com.obvira.commons.bpm.definition.web.vo;

import lombok.Data;

/**
 * 创建或修改表单定义的请求；修改时 defId 必填
 */
@Data
public class FormSaveRequest {
	private String defId;
	private String formName;
	private String formCode;
	private String formType;
	private String bpmCategory;
}
