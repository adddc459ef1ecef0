/*
 * Publishes executor progress objects as events under the executor module code with the
 * uploadExecuteStatus action, using the local publish type set by the annotation. The annotations
 * also document the operation and its single parameter.
 */
package com.obvira.commons.document.parser.executor.event;

import cn.kduck.event.annotation.EventPublish;
import cn.kduck.event.annotation.EventService;
import cn.kduck.event.publisher.AbstractPublishEventService;
import cn.kduck.servicedoc.annotations.EventField;
import cn.kduck.servicedoc.annotations.EventOperation;
import cn.kduck.servicedoc.annotations.EventParam;

@EventService(moduleName = EventConstants.EVENT_MODULE_NAME_EXECUTOR, moduleCode = EventConstants.EVENT_MODULE_CODE_EXECUTOR)
@EventPublish(type = EventPublish.Type.local)
public class ExecutorEventService extends AbstractPublishEventService {

    @EventOperation(value = "文档解析进度事件", actionName = EventConstants.EVENT_ACTION_NAME_EXECUTOR)
    @EventParam(@EventField(name = "eventObject", type = ExecutorEventObject.class, description = "解析进度事件对象"))
    public void uploadExecuteStatus(ExecutorEventObject eventObject){
        // Publishes under the same action name that the operation annotation declares.
        super.publishEvent(EventConstants.EVENT_ACTION_NAME_EXECUTOR, eventObject);
    }

}
