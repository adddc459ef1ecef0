/*
 * Ends a process instance by reusing the free jump to move all of its active executions onto an
 * end event. The constructor resolves the instance and reads the BPMN model of its definition. It
 * takes the first EndEvent among the main process's flow elements as the target, and execute is
 * inherited unchanged.
 */
package com.obvira.commons.bpm.engine.cmd.process;

import com.obvira.commons.bpm.core.api.task.OperateVariables;
import com.obvira.commons.bpm.engine.util.FlowableEngineUtils;

import java.util.Collection;
import java.util.Optional;

import org.apache.commons.collections.CollectionUtils;
import org.flowable.bpmn.model.BpmnModel;
import org.flowable.bpmn.model.EndEvent;
import org.flowable.bpmn.model.FlowElement;
import org.flowable.engine.runtime.ProcessInstance;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 终止流程命令
 */
public class TerminalProcessInstanceCommand extends FreeJumpCommand {
    private static final Logger log = LoggerFactory.getLogger(TerminalProcessInstanceCommand.class);

    public TerminalProcessInstanceCommand(String processInstanceId, OperateVariables operateVariables) {
        super(processInstanceId, null, operateVariables);

        // The lookup runs during construction, so a missing instance throws here rather than in
        // execute.
        ProcessInstance processInstance = getProcessInstance();
        FlowElement endFlowElement = findEndFlowElement(processInstance.getProcessDefinitionId());
        // If no end event is found, the target stays null and the inherited execute rejects it
        // with its empty-target exception.
        if (endFlowElement != null) {
            super.targetFlowElementId = endFlowElement.getId();
        }
    }

    private FlowElement findEndFlowElement(String processDefId) {
        BpmnModel bpmnModel = FlowableEngineUtils.getRepositoryService().getBpmnModel(processDefId);
        org.flowable.bpmn.model.Process mainProcess = bpmnModel.getMainProcess();
        Collection<FlowElement> list = mainProcess.getFlowElements();
        if (!CollectionUtils.isEmpty(list)) {
            Optional<FlowElement> optional = list.stream()
                    .filter(f -> f instanceof EndEvent).findFirst();
            if (optional.isPresent()) {
                return optional.get();
            }
        }

        return null;
    }
}
