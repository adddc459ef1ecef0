/*
 * Invokes, through the InvokeFactory bean, every configured event whose sync flag is true and
 * whose type string equals the raised event's type; an empty event list invokes nothing.
 */
package com.obvira.commons.bpm.engine.listener;

import com.goldgov.kduck.utils.SpringBeanUtils;
import com.obvira.commons.bpm.core.api.properties.EventProperties;
import com.obvira.commons.bpm.core.context.BpmEngineContext;
import com.obvira.commons.bpm.core.invoke.InvokeFactory;

import java.util.List;

import org.flowable.common.engine.api.delegate.event.FlowableEntityEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyncHandleEventListener extends AbstractHandleEventListener {
    private static final Logger log = LoggerFactory.getLogger(SyncHandleEventListener.class);

    @Override
    protected void onEvent(FlowableEntityEvent event, List<EventProperties> eventProperties, BpmEngineContext context) {
        InvokeFactory invokeFactory = SpringBeanUtils.getBean(InvokeFactory.class);
        eventProperties.stream().filter(p -> p.isSync()).forEach(p -> {
            if(event.getType().toString().equals(p.getEventType().toString())) {
                invokeFactory.invoke(p, event, context);
            }
        });
    }

    @Override
    public boolean isFailOnException() {
        return true;
    }
}
