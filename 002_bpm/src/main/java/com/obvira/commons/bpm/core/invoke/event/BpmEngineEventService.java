/*
 * Publishing entry point for engine message events: eventAction publishes the given
 * MessageEventObject under the event action name through the inherited publishEvent. The
 * annotations register and document that operation under the module code.
 */
package com.obvira.commons.bpm.core.invoke.event;

import cn.kduck.event.annotation.EventPublish;
import cn.kduck.event.annotation.EventService;
import cn.kduck.event.publisher.AbstractPublishEventService;
import cn.kduck.servicedoc.annotations.EventField;
import cn.kduck.servicedoc.annotations.EventOperation;
import cn.kduck.servicedoc.annotations.EventParam;

import com.obvira.commons.bpm.core.api.message.MessageEventObject;

@EventService(moduleName = "BPM引擎管理", moduleCode = BpmEngineConstant.MODULE_CODE)
@EventPublish(type = EventPublish.Type.oneOnMany)
public class BpmEngineEventService extends AbstractPublishEventService {

    @EventOperation(value = "事件发布", actionName = BpmEngineConstant.EVENT_ACTION)
    @EventParam(@EventField(name = "messageEventObject", description = "消息事件对象", type = MessageEventObject.class))
    public void eventAction(MessageEventObject messageEventObject) {
        // The action name here matches actionName in the EventOperation annotation above, both
        // taken from BpmEngineConstant.
        super.publishEvent(BpmEngineConstant.EVENT_ACTION, messageEventObject);
    }

}
