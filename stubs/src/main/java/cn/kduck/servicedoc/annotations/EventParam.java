/*
 * Stand-in for the kduck service-doc annotation @EventParam (cn.kduck.servicedoc.annotations), which
 * no registry serves: documents the payload fields of an event operation.
 */
package cn.kduck.servicedoc.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface EventParam {

    EventField[] value();
}
