/*
 * Records a process instance's final status when Flowable reports its completion: a normal
 * completion writes finished and a completion through a terminate end event writes terminated,
 * each through a SetProcessStatusCommand keyed by the process instance id of the event's execution
 * entity.
 */
package com.obvira.commons.bpm.engine.listener.internal;

import com.obvira.commons.bpm.core.api.constant.ProcessInstanceStatus;
import com.obvira.commons.bpm.engine.cmd.process.SetProcessStatusCommand;

import org.flowable.common.engine.api.delegate.event.AbstractFlowableEventListener;
import org.flowable.common.engine.api.delegate.event.FlowableEngineEventType;
import org.flowable.common.engine.api.delegate.event.FlowableEntityEvent;
import org.flowable.common.engine.api.delegate.event.FlowableEvent;
import org.flowable.engine.impl.persistence.entity.ExecutionEntityImpl;

public class ProcessFinishedEventListener extends AbstractFlowableEventListener {

    @Override
    public void onEvent(FlowableEvent event) {
        if(event instanceof FlowableEntityEvent && event.getType() instanceof FlowableEngineEventType) {
            FlowableEngineEventType eventType = (FlowableEngineEventType) event.getType();
            // 侦听到流程结束设置流程实例状态为：finished
            if(FlowableEngineEventType.PROCESS_COMPLETED.equals(eventType)) {
                ExecutionEntityImpl entity = (ExecutionEntityImpl) ((FlowableEntityEvent)event).getEntity();
                new SetProcessStatusCommand(entity.getProcessInstanceId(), ProcessInstanceStatus.finished).execute();
            }
            // An event has one type, so at most one of the two branches runs.
            if(FlowableEngineEventType.PROCESS_COMPLETED_WITH_TERMINATE_END_EVENT.equals(eventType)) {
                ExecutionEntityImpl entity = (ExecutionEntityImpl) ((FlowableEntityEvent)event).getEntity();
                new SetProcessStatusCommand(entity.getProcessInstanceId(), ProcessInstanceStatus.terminated).execute();
            }
        }
    }

    @Override
    public boolean isFailOnException() {
        return true;
    }
}
