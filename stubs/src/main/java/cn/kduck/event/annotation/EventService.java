/*
 * Stand-in for the kduck event framework's @EventService (cn.kduck.event.annotation), which no
 * registry serves: marks a publishing service of one event module and makes it a Spring bean.
 */
package cn.kduck.event.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Component
public @interface EventService {

    String moduleName();

    /** The module code that handlers subscribe to. */
    String moduleCode();
}
