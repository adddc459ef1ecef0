/*
 * Registers with the event publisher as a listener for BpmEngineEvent, reporting that class as its
 * handled event type.
 */
package com.obvira.commons.bpm.core.invoke.event;

import cn.kduck.event.publisher.listener.AbstractEventListener;

import org.springframework.stereotype.Component;

@Component
public class BpmEngineEventListener extends AbstractEventListener<BpmEngineEvent> {

    @Override
    public Class getObjectEventType() {
        return BpmEngineEvent.class;
    }
}
