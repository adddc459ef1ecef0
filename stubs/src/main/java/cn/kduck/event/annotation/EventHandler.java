/*
 * Stand-in for the kduck event framework's @EventHandler (cn.kduck.event.annotation), which no
 * registry serves: a Spring bean (named by value) that receives the events of one module and
 * action.
 */
package cn.kduck.event.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;
import org.springframework.stereotype.Component;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Component
public @interface EventHandler {

    @AliasFor(annotation = Component.class)
    String value() default "";

    String moduleCode();

    String actionName();
}
