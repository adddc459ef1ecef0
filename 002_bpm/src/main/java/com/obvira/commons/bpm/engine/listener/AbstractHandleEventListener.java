/*
 * Routes Flowable entity events to subclass handlers together with the event settings of the
 * current process definition. After isValidEvent accepts an event, the engine context supplies the
 * definition whose process properties hold the configured event list, and the abstract onEvent
 * receives the cast event, that list and the context.
 */
package com.obvira.commons.bpm.engine.listener;

import com.obvira.commons.bpm.core.api.properties.EventProperties;
import com.obvira.commons.bpm.core.api.properties.ProcessProperties;
import com.obvira.commons.bpm.core.context.BpmEngineContext;
import com.obvira.commons.bpm.core.context.BpmEngineContextUtils;

import java.util.List;

import org.flowable.common.engine.api.delegate.event.AbstractFlowableEventListener;
import org.flowable.common.engine.api.delegate.event.FlowableEngineEventType;
import org.flowable.common.engine.api.delegate.event.FlowableEntityEvent;
import org.flowable.common.engine.api.delegate.event.FlowableEvent;

public abstract class AbstractHandleEventListener extends AbstractFlowableEventListener {
    protected abstract void onEvent(FlowableEntityEvent event, List<EventProperties> eventProperties, BpmEngineContext context);

    public void onEvent(FlowableEvent event) {
        if(isValidEvent(event)) {
            BpmEngineContext context = BpmEngineContextUtils.get();
            // Without a context or a definition, the event is dropped and no handler runs.
            if(context != null) {
                if(context.getBpmDefinition() != null) {
                    ProcessProperties processProperties = context.getBpmDefinition().getProcessProperties();
                    List<EventProperties> events = processProperties.getEvents();
                    onEvent((FlowableEntityEvent) event, events, BpmEngineContextUtils.get());
                }

            }
        }
    }

    protected boolean isValidEvent(FlowableEvent event) {
        boolean valid = false;
        // Events that lack an entity payload or an engine event type are rejected, which keeps the
        // cast in onEvent from failing.
        if(event instanceof FlowableEntityEvent && event.getType() instanceof FlowableEngineEventType) {
            valid = true;
        }
        return valid;
    }
}
