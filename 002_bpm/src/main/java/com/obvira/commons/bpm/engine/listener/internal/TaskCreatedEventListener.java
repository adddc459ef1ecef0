/*
 * On each TASK_CREATED engine event, runs a SetTaskAssignAndIdentityDescCommand on the created
 * task entity; other events are ignored.
 */
package com.obvira.commons.bpm.engine.listener.internal;

import com.obvira.commons.bpm.engine.cmd.task.SetTaskAssignAndIdentityDescCommand;

import org.flowable.common.engine.api.delegate.event.AbstractFlowableEventListener;
import org.flowable.common.engine.api.delegate.event.FlowableEngineEventType;
import org.flowable.common.engine.api.delegate.event.FlowableEntityEvent;
import org.flowable.common.engine.api.delegate.event.FlowableEvent;
import org.flowable.task.service.impl.persistence.entity.TaskEntityImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskCreatedEventListener extends AbstractFlowableEventListener {
    private static final Logger log = LoggerFactory.getLogger(TaskCreatedEventListener.class);

    @Override
    public void onEvent(FlowableEvent event) {
        if(event instanceof FlowableEntityEvent && event.getType() instanceof FlowableEngineEventType && FlowableEngineEventType.TASK_CREATED.equals(event.getType())) {
            // A task creation event carries the task entity, which is cast to TaskEntityImpl so it
            // can be handed to the command.
            TaskEntityImpl entity = (TaskEntityImpl) ((FlowableEntityEvent)event).getEntity();
            new SetTaskAssignAndIdentityDescCommand(entity).execute();
        }
    }

    @Override
    public boolean isFailOnException() {
        return false;
    }
}
