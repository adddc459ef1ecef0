/*
 * Publishes document parse progress as a local event through the kduck event framework, under the
 * module and action names in DocParseEventConstants. publish wraps its three values in a
 * DocParseEventObject and passes it to uploadExecuteStatus, which sends it under the action name.
 */
package com.obvira.commons.document.parser.process.event;

import cn.kduck.event.annotation.EventPublish;
import cn.kduck.event.annotation.EventService;
import cn.kduck.event.publisher.AbstractPublishEventService;
import cn.kduck.servicedoc.annotations.EventField;
import cn.kduck.servicedoc.annotations.EventOperation;
import cn.kduck.servicedoc.annotations.EventParam;

import com.obvira.commons.document.parser.executor.core.constant.ExecuteStatus;
import com.obvira.commons.document.parser.executor.event.ExecutorEventObject;

@EventService(moduleName = DocParseEventConstants.EVENT_MODULE_NAME, moduleCode = DocParseEventConstants.EVENT_MODULE_CODE)
@EventPublish(type = EventPublish.Type.local)
public class DocParseEventService extends AbstractPublishEventService {

    @EventOperation(value = "文档解析进度更新", actionName = DocParseEventConstants.EVENT_ACTION_NAME)
    @EventParam(@EventField(name = "eventObject", description = "解析进度事件对象", type = ExecutorEventObject.class))
    public void uploadExecuteStatus(DocParseEventObject eventObject) {
        super.publishEvent(DocParseEventConstants.EVENT_ACTION_NAME, eventObject);
    }

    /**
     * The progress argument becomes the event's parseDetail field.
     */
    public void publish(String docId, ExecuteStatus status, String progress) {
        uploadExecuteStatus(new DocParseEventObject(docId, status, progress));
    }
}
