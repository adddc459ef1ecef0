/*
 * Stand-in for the kduck event framework's AbstractMessageObjectHandler
 * (cn.kduck.event.listener.handler), which no registry serves: base of the @EventHandler beans.
 */
package cn.kduck.event.listener.handler;

public abstract class AbstractMessageObjectHandler {

    protected abstract void doHandler(MessageObject messageObject);

    /** Entry point of the in-process delivery of AbstractPublishEventService. */
    public void handle(MessageObject messageObject) {
        doHandler(messageObject);
    }
}
