package com.obvira.commons;

import cn.kduck.event.annotation.EventHandler;
import cn.kduck.event.listener.handler.AbstractMessageObjectHandler;
import cn.kduck.event.listener.handler.MessageObject;

import com.obvira.commons.bpm.core.api.message.MessageEventObject;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A consumer of the "bpmEngine" events, as another part would subscribe; it keeps what it receives
 * for BpmEngineRoutesTest.
 */
@EventHandler(moduleCode = "bpmEngine", actionName = "event")
public class BpmEngineEventsReceived extends AbstractMessageObjectHandler {

    static final BlockingQueue<MessageEventObject> EVENTS = new LinkedBlockingQueue<>();

    @Override
    protected void doHandler(MessageObject messageObject) {
        EVENTS.add((MessageEventObject) messageObject.getData());
    }
}
