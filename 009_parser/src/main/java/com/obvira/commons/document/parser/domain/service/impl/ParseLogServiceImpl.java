/*
 * Manages parse log records and pairs each log update with a local document-parse progress event.
 * The record is written first, so listeners only hear of a status that has already been saved.
 */
package com.obvira.commons.document.parser.domain.service.impl;

import com.goldgov.kduck.base.core.manager.impl.BaseManager;
import com.goldgov.kduck.utils.SpringBeanUtils;
import com.obvira.commons.document.parser.domain.entity.ParseLog;
import com.obvira.commons.document.parser.domain.service.ParseLogService;
import com.obvira.commons.document.parser.process.event.DocParseEventService;

import org.springframework.stereotype.Service;

@Service
public class ParseLogServiceImpl extends BaseManager<String, ParseLog> implements ParseLogService {

    @Override
    public String entityDefName() {
        return "res_parse_log";
    }

    @Override
    public void updateAndPublishEvent(ParseLog parseLog) {
        super.update(parseLog);
        // The event service is looked up from the Spring context on each call instead of being
        // injected. The event carries the log's doc id, parse status and process value.
        DocParseEventService docParseEventService = SpringBeanUtils.getBean(DocParseEventService.class);
        docParseEventService.publish(parseLog.getDocId(), parseLog.getParseStatus(), parseLog.getProcess());
    }


}
