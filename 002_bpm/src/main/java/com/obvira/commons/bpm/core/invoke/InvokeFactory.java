/*
 * Turns a Flowable entity event into a published message. invoke reads the invoke type from the
 * event properties and, for MQ, builds a MessageEventObject from the event code and the per-call
 * BpmEngineContext. The event's own entity then replaces the default process or task, and the
 * result goes to BpmEngineEventService for publishing.
 */
package com.obvira.commons.bpm.core.invoke;

import com.obvira.commons.bpm.core.api.message.MessageEventObject;
import com.obvira.commons.bpm.core.api.process.BpmProcessInstance;
import com.obvira.commons.bpm.core.api.properties.EventProperties;
import com.obvira.commons.bpm.core.api.properties.InvokeProperties;
import com.obvira.commons.bpm.core.api.task.BpmHistoryTask;
import com.obvira.commons.bpm.core.constant.InvokeType;
import com.obvira.commons.bpm.core.context.BpmEngineContext;
import com.obvira.commons.bpm.core.invoke.event.BpmEngineEventService;

import org.flowable.common.engine.api.delegate.event.FlowableEntityEvent;
import org.flowable.engine.impl.persistence.entity.ExecutionEntityImpl;
import org.flowable.task.service.impl.persistence.entity.TaskEntityImpl;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class InvokeFactory {

    private final ApplicationContext applicationContext;

    @Autowired
    private BpmEngineEventService bpmEngineEventService;

    public InvokeFactory(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    public void invoke(EventProperties eventProperties, FlowableEntityEvent event, BpmEngineContext context) {
        InvokeProperties invokeProperties = eventProperties.getProperties();

        InvokeType invokeType = invokeProperties.getInvokeType();
        // Switching on a null invoke type throws NullPointerException; only MQ has a case, so any
        // other type returns without publishing anything.
        switch (invokeType) {
            case MQ:
                MessageEventObject eventObject = new MessageEventObject();
                eventObject.setEventCode(eventProperties.getEventCode());
                eventObject.setBpmDefKey(context.getBpmDefKey());
                eventObject.setBusinessKey(context.getBusinessKey());
                // 设置默认参数，若 flowable 事件有对应参数替换掉即可
                eventObject.setTask(context.getTaskInstance());
                eventObject.setProcInstance(context.getProcessInstance());
                eventObject.setOperateVariables(context.getOperateVariables());

                // Order matters: the context values set above are defaults, replaced only when the
                // entity is an execution or a task. For example, a task event whose entity is a
                // TaskEntityImpl gets a fresh BpmHistoryTask, while procInstance stays the
                // context's instance.
                Object entity = event.getEntity();
                if (entity instanceof ExecutionEntityImpl) {
                    BpmProcessInstance instance = new BpmProcessInstance();
                    // Spring BeanUtils copies readable properties onto same-named writable
                    // properties of the new object; properties without a match are skipped.
                    BeanUtils.copyProperties(entity, instance);
                    eventObject.setProcInstance(instance);
                }
                if (entity instanceof TaskEntityImpl) {
                    BpmHistoryTask task = new BpmHistoryTask();
                    BeanUtils.copyProperties(entity, task);
                    eventObject.setTask(task);
                }
                bpmEngineEventService.eventAction(eventObject);
                break;
        }
    }

}
