/*
 * Moves a running process instance from the activities it currently occupies to one chosen flow
 * element. execute checks its inputs and resolves the instance through getProcessInstance. It then
 * collects the activity ids of the instance's direct child executions and passes them to
 * Flowable's change-activity-state builder in a single move. A subclass may set
 * targetFlowElementId after construction, provided it is set before execute runs.
 */
package com.obvira.commons.bpm.engine.cmd.process;

import com.obvira.commons.bpm.core.api.task.OperateVariables;
import com.obvira.commons.bpm.core.cmd.ProcessInstanceForTransactCommand;
import com.obvira.commons.bpm.core.util.StringUtils;
import com.obvira.commons.bpm.engine.util.FlowableEngineUtils;

import java.util.ArrayList;
import java.util.List;

import org.flowable.engine.RuntimeService;
import org.flowable.engine.runtime.ChangeActivityStateBuilder;
import org.flowable.engine.runtime.Execution;
import org.flowable.engine.runtime.ProcessInstance;

public class FreeJumpCommand extends ProcessInstanceForTransactCommand<Void> {

    protected String targetFlowElementId;

    protected OperateVariables operateVariables;

    public FreeJumpCommand(String processInstanceId, String targetFlowElementId, OperateVariables operateVariables) {
        this.processInstanceId = processInstanceId;
        this.targetFlowElementId = targetFlowElementId;
        this.operateVariables = operateVariables;
    }

    /**
     * Looks the instance up by processInstanceId alone and throws a RuntimeException when no
     * running instance matches, so callers always get a non-null result.
     */
    protected ProcessInstance getProcessInstance() {
        RuntimeService runtimeService = FlowableEngineUtils.getRuntimeService();
        ProcessInstance processInstance = runtimeService.createProcessInstanceQuery().processInstanceId(processInstanceId).singleResult();
        if (processInstance == null) {
            throw new RuntimeException("流程实例不存在");
        }
        return processInstance;
    }

    @Override
    public Void execute() {
        if (StringUtils.isEmpty(processInstanceId) && StringUtils.isEmpty(businessKey)) {
            throw new RuntimeException("processInstanceId 与 businessKey 不能同时为空");
        }

        if (StringUtils.isEmpty(targetFlowElementId)) {
            throw new RuntimeException("targetFlowElementId 不能为空");
        }

        RuntimeService runtimeService = FlowableEngineUtils.getRuntimeService();

        // Only executions whose parent is the process instance are read, so each active branch
        // adds its current activity id; for example, two parallel branches waiting at two user
        // tasks give two ids, and both are merged into the single target below.
        List<Execution> executions = runtimeService.createExecutionQuery().parentId(getProcessInstance().getProcessInstanceId()).list();
        List<String> startActivityIds = new ArrayList<String>();
        executions.forEach(execution -> startActivityIds.add(execution.getActivityId()));

        ChangeActivityStateBuilder changeActivityStateBuilder = runtimeService.createChangeActivityStateBuilder().processInstanceId(processInstanceId);
        // changeState applies the move at once: the listed activities end and one execution
        // continues at targetFlowElementId.
        changeActivityStateBuilder.moveActivityIdsToSingleActivityId(startActivityIds, targetFlowElementId).changeState();

        return null;
    }

    public String getTargetFlowElementId() {
        return targetFlowElementId;
    }

    public OperateVariables getOperateVariables() {
        return operateVariables;
    }
}
