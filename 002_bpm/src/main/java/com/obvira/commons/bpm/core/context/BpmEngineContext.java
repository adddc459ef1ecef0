/*
 * Holds the business key, process definition key, process and task instances, definition and
 * variable-operation data that travel together through one engine call; Lombok @Data generates the
 * getters, setters, equals, hashCode and toString.
 */
package com.obvira.commons.bpm.core.context;

import com.obvira.commons.bpm.core.api.process.BpmProcessInstance;
import com.obvira.commons.bpm.core.api.task.BpmHistoryTask;
import com.obvira.commons.bpm.core.api.task.OperateVariables;
import com.obvira.commons.bpm.definition.domain.entity.BpmDefinition;

import lombok.Data;

@Data
public class BpmEngineContext {

    protected String businessKey;

    protected String bpmDefKey;
    /**
     * 作为请求参数时使用流程实例
     */
    private BpmProcessInstance processInstance;
    /**
     * 作为请求参数时使用任务实例
     */
    private BpmHistoryTask taskInstance;
    /**
     * 流程引擎上下文中扩展BpmDefinition对象
     */
    private BpmDefinition bpmDefinition;
    /**
     * 作为请求参数时传递的值操作对象信息
     */
    private OperateVariables operateVariables;

}
