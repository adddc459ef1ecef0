/*
 * Stand-in for the kduck service-doc annotation that describes one operation of a proxy service.
 */
package cn.kduck.servicedoc.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ProxyOperation {

    String value();

    String since() default "";
}
