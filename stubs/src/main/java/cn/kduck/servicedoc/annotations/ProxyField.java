/*
 * Stand-in for the kduck service-doc annotation that describes one parameter of a proxy
 * operation (used inside {@link ProxyParam}).
 */
package cn.kduck.servicedoc.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({})
@Retention(RetentionPolicy.RUNTIME)
public @interface ProxyField {

    String name();

    String description();

    Class<?> type();
}
