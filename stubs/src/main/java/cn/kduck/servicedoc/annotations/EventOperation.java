/*
 * Stand-in for the kduck service-doc annotation @EventOperation (cn.kduck.servicedoc.annotations),
 * which no registry serves: documents a method that publishes an event action.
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
public @interface EventOperation {

    String value();

    String actionName();
}
