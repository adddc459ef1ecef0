/*
 * Request body that pairs an id with the ProcessProperties to save for it.
 */
package com.obvira.commons.bpm.definition.web.vo;

import com.obvira.commons.bpm.core.api.properties.ProcessProperties;
import lombok.Data;

/**
 * 设置流程配置的请求
 */
@Data
public class BpmSavePropertiesRequest {
	private String id;
	private ProcessProperties processProperties;
}
