/*
 * Event type tied to the bpmEngine module, built from a source, action name and data object passed
 * straight to ObjectEvent.
 */
package com.obvira.commons.bpm.core.invoke.event;

import cn.kduck.event.annotation.EventPublish;
import cn.kduck.event.publisher.ObjectEvent;

@EventPublish(type = EventPublish.Type.oneOnMany)
public class BpmEngineEvent extends ObjectEvent {

    @Override
    public String getModuleName() {
        return BpmEngineConstant.MODULE_CODE;
    }

    public BpmEngineEvent(Object source, String actionName, Object dataObject) {
        super(source, actionName, dataObject);
    }

}
