/*
 * Stand-in for the kduck remote annotation that publishes an interface as a service under a
 * name. In this single application the bean implementing the interface is reachable under that
 * name (see {@link com.goldgov.kduck.remote.ProxyServiceRegistrar}).
 */
package com.goldgov.kduck.remote.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ProxyService {

    String serviceName();
}
