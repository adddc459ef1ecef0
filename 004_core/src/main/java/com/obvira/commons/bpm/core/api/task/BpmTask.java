package com.obvira.commons.bpm.core.api.task;

import com.obvira.commons.bpm.core.api.constant.ProcessInstanceStatus;
import lombok.Data;

import java.util.Date;
import java.util.Map;

/**
 * 任务，由引擎的任务按属性名复制而来，并带上所属流程实例的属性
 */
@Data
public class BpmTask {

    private String id;

    private String name;

    private String assignee;

    private Date createTime;

    private String taskDefinitionKey;

    private String processInstanceId;

    private String processDefinitionId;

    private String processDefinitionKey;

    private String businessKey;

    private Map<String, Object> processVariables;

    private Map<String, Object> taskLocalVariables;

    private Date processStarTime;

    private Date processEndTime;

    private ProcessInstanceStatus processStatus;

    private String processInstanceName;

    private String formKey;

    private String mobileFormKey;
}
