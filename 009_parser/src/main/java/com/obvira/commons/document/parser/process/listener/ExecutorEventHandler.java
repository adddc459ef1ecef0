/*
 * Listens for executor status events and folds each one into the matching parse log. An event is
 * tied to a log through its processId, and the handler takes the first log found. It updates that
 * log's step for the event's executor with the status, progress, lastSeconds, and start or finish
 * times. It then saves the log and re-publishes it as a document parse event through
 * ParseLogService.
 */
package com.obvira.commons.document.parser.process.listener;

import cn.kduck.event.annotation.EventHandler;
import cn.kduck.event.listener.handler.AbstractMessageObjectHandler;
import cn.kduck.event.listener.handler.MessageObject;

import com.obvira.commons.document.parser.domain.entity.ParseLog;
import com.obvira.commons.document.parser.domain.entity.valueobject.ParseStep;
import com.obvira.commons.document.parser.domain.service.ParseLogService;
import com.obvira.commons.document.parser.executor.core.constant.ExecuteStatus;
import com.obvira.commons.document.parser.executor.event.ExecutorEventObject;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 解析执行器事件监听
 */
@EventHandler(value = "executorEventHandler", moduleCode = "executorEvent", actionName = "uploadExecuteStatus")
public class ExecutorEventHandler extends AbstractMessageObjectHandler {
    private static final Logger log = LoggerFactory.getLogger(ExecutorEventHandler.class);

    private final ParseLogService logService;

    public ExecutorEventHandler(ParseLogService logService) {
        this.logService = logService;
    }

    @Override
    protected void doHandler(MessageObject messageObject) {
        // The cast assumes the message payload is an ExecutorEventObject; any other payload type
        // raises ClassCastException.
        ExecutorEventObject eventObject = (ExecutorEventObject) messageObject.getData();
        String executorId = eventObject.getExecutorId();
        List<ParseLog> parserLogs = logService.listByFieldName("processId", eventObject.getProcessId(), null);
        // If several logs share the processId, only the first one returned is updated.
        ParseLog parserLog = (parserLogs == null || parserLogs.isEmpty()) ? null : parserLogs.get(0);
        if (parserLog == null) {
            // Events for unknown processes are dropped without logging.
            return;
        }
        ParseStep parseStep = parserLog.getParseStep(executorId);
        if (parseStep != null) {
            // The start time is set only on the first InProgress event, so later progress reports
            // keep the original start.
            if (parseStep.getStartTime() == null && ExecuteStatus.InProgress.equals(eventObject.getStatus())) {
                parseStep.setStartTime(new Date());
            }
            // Done and DoneWithError both count as finished. A repeated finishing event moves the
            // finish time forward.
            if (ExecuteStatus.Done.equals(eventObject.getStatus()) ||
                    ExecuteStatus.DoneWithError.equals(eventObject.getStatus())
            ) {
                parseStep.setFinishTime(new Date());
            }
            parseStep.setParseStatus(eventObject.getStatus());
            parseStep.setProgress(eventObject.getProgress());
            parseStep.setLastSeconds(eventObject.getLastSeconds());
            parserLog.setParseStep(parseStep);
        }
        // Runs even when the log has no step for this executor, in which case the log is saved and
        // its current status is re-published unchanged.
        logService.updateAndPublishEvent(parserLog);
    }
}
