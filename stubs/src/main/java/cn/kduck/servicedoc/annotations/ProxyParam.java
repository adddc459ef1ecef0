/*
 * Stand-in for the kduck service-doc annotation that lists the parameters of a proxy operation.
 */
package cn.kduck.servicedoc.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ProxyParam {

    ProxyField[] value();
}
