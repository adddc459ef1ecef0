package com.obvira.commons.bpm.core.api.properties;

import com.obvira.commons.bpm.core.constant.EventType;
import lombok.Data;

/**
 * 流程事件配置：引擎事件发生时按调用配置发出
 */
@Data
public class EventProperties {

    private EventType eventType;

    /**
     * 事件编码，随消息发出
     */
    private String eventCode;

    /**
     * 是否同步处理
     */
    private boolean sync;

    private InvokeProperties properties;
}
