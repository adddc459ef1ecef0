/*
 * Enumerates task states, each carrying a message code and a default label used when that code has
 * no localized text.
 */
package com.obvira.commons.bpm.core.api.constant;

import com.goldgov.kduck.base.core.constant.I18nEnum;
import com.goldgov.kduck.utils.MessageUtils;

public enum TaskStatus implements I18nEnum {

    todo("task.status.todo", "待处理"),
    transferred("task.status.transferred", "已转办"),
    finished("task.status.finished", "已处理");

    private String messageCode;
    private String defaultMsg;

    TaskStatus(String messageCode, String defaultMsg) {
        this.messageCode = messageCode;
        this.defaultMsg = defaultMsg;
    }

    @Override
    public String getMessage() {
        String message = MessageUtils.getMessage(messageCode, new Object[0]);
        // A lookup that returns the code unchanged is treated as untranslated, so the default
        // label is returned instead.
        return messageCode.equals(message) ? defaultMsg : message;
    }
}
