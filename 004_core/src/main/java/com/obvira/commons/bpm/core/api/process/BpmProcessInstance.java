package com.obvira.commons.bpm.core.api.process;

import com.obvira.commons.bpm.core.api.constant.ProcessInstanceStatus;
import lombok.Data;

import java.util.Date;
import java.util.Map;

/**
 * 流程实例，由引擎的（历史）流程实例按属性名复制而来
 */
@Data
public class BpmProcessInstance {

    private String processInstanceId;

    private String processDefinitionId;

    private String processDefinitionKey;

    private String businessKey;

    private String name;

    private String startUserId;

    private Date startTime;

    private Date endTime;

    private ProcessInstanceStatus status;

    private Map<String, Object> processVariables;
}
