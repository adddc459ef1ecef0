/*
 * Returned after a save; it echoes the definition's identity fields and its version number.
 */
package com.obvira.commons.bpm.definition.web.vo;

import lombok.Data;

/**
 * 保存表单定义的结果
 */
@Data
public class FormSaveResponse {
	private String defId;
	private String formName;
	private String formCode;
	private String formType;
	private Integer version;
}
