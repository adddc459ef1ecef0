/*
 * Request body that pairs a form definition id with its designed form content.
 */
package com.obvira.commons.bpm.definition.web.vo;

import lombok.Data;

/**
 * 设置表单设计内容的请求
 */
@Data
public class FormSaveFormContentRequest {
	private String id;
	private String formContent;
}
