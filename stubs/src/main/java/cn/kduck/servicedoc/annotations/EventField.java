/*
 * Stand-in for the kduck service-doc annotation @EventField (cn.kduck.servicedoc.annotations), which
 * no registry serves: documents one field of an event payload.
 */
package cn.kduck.servicedoc.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface EventField {

    String name();

    String description() default "";

    Class<?> type();
}
