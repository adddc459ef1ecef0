/*
 * Stand-in for the kduck event framework's AbstractPublishEventService (cn.kduck.event.publisher),
 * which no registry serves. publishEvent delivers in process: each event goes, in the order
 * published, to every @EventHandler bean with the publisher's module code and the action name.
 * One delivery thread for the whole application, so handlers never run at the same time.
 */
package cn.kduck.event.publisher;

import cn.kduck.event.annotation.EventHandler;
import cn.kduck.event.annotation.EventService;
import cn.kduck.event.listener.handler.AbstractMessageObjectHandler;
import cn.kduck.event.listener.handler.MessageObject;

import com.goldgov.kduck.utils.SpringBeanUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.util.ClassUtils;

public abstract class AbstractPublishEventService {

    private static final Logger log = LoggerFactory.getLogger(AbstractPublishEventService.class);

    private static final ExecutorService DELIVERY = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "kduck-event-delivery");
        thread.setDaemon(true);
        return thread;
    });

    protected void publishEvent(String actionName, Object data) {
        EventService service = AnnotatedElementUtils.findMergedAnnotation(ClassUtils.getUserClass(getClass()), EventService.class);
        dispatch(new MessageObject(service.moduleCode(), actionName, data));
    }

    /** Queues the message for the @EventHandler beans of its module code and action. */
    public static void dispatch(MessageObject message) {
        DELIVERY.execute(() -> deliver(message));
    }

    private static void deliver(MessageObject message) {
        for (Object bean : SpringBeanUtils.getApplicationContext().getBeansWithAnnotation(EventHandler.class).values()) {
            EventHandler handler = AnnotatedElementUtils.findMergedAnnotation(ClassUtils.getUserClass(bean), EventHandler.class);
            if (bean instanceof AbstractMessageObjectHandler && handler.moduleCode().equals(message.getModuleCode())
                    && handler.actionName().equals(message.getActionName())) {
                try {
                    ((AbstractMessageObjectHandler) bean).handle(message);
                } catch (RuntimeException e) {
                    log.error("event {}/{} failed in {}", message.getModuleCode(), message.getActionName(), bean.getClass().getName(), e);
                }
            }
        }
    }
}
