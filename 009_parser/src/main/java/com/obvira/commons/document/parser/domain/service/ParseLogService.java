/*
 * Manager for ParseLog entities keyed by String ids, extended with one operation that both saves a
 * change and notifies listeners.
 */
package com.obvira.commons.document.parser.domain.service;

import com.goldgov.kduck.base.core.manager.Manager;
import com.obvira.commons.document.parser.domain.entity.ParseLog;

public interface ParseLogService extends Manager<String,ParseLog> {

    /**
     * 更新日志，并且发布事件
     * @param parseLog
     */
    void updateAndPublishEvent(ParseLog parseLog);
}
