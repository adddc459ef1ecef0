/*
 * Stand-in for the kduck event framework's @EventPublish (cn.kduck.event.annotation), which no
 * registry serves: how a module's events are published. Every type is delivered in process here.
 */
package cn.kduck.event.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface EventPublish {

    Type type();

    enum Type {
        local, oneOnMany
    }
}
