package com.obvira.commons.bpm.core.api.message;

import com.obvira.commons.bpm.core.api.process.BpmProcessInstance;
import com.obvira.commons.bpm.core.api.task.BpmHistoryTask;
import com.obvira.commons.bpm.core.api.task.OperateVariables;
import lombok.Data;

/**
 * 流程事件消息
 */
@Data
public class MessageEventObject {

    private String eventCode;

    private String bpmDefKey;

    private String businessKey;

    private BpmHistoryTask task;

    private BpmProcessInstance procInstance;

    private OperateVariables operateVariables;
}
