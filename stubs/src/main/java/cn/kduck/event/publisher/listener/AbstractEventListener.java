/*
 * Stand-in for the kduck event framework's AbstractEventListener (cn.kduck.event.publisher.listener),
 * which no registry serves: receives the Spring application events of one ObjectEvent type and hands
 * each, in process, to the @EventHandler beans of the event's module and action.
 */
package cn.kduck.event.publisher.listener;

import cn.kduck.event.listener.handler.MessageObject;
import cn.kduck.event.publisher.AbstractPublishEventService;
import cn.kduck.event.publisher.ObjectEvent;

import org.springframework.context.ApplicationListener;

public abstract class AbstractEventListener<T extends ObjectEvent> implements ApplicationListener<ObjectEvent> {

    @SuppressWarnings("rawtypes")
    public abstract Class getObjectEventType();

    @Override
    public void onApplicationEvent(ObjectEvent event) {
        if (getObjectEventType().isInstance(event)) {
            AbstractPublishEventService.dispatch(new MessageObject(event.getModuleName(), event.getActionName(), event.getDataObject()));
        }
    }
}
