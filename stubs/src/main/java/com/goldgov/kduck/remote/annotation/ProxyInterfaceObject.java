/*
 * Stand-in for the kduck remote framework's @ProxyInterfaceObject, which no registry serves: marks
 * a value object that crosses a remote service call.
 */
package com.goldgov.kduck.remote.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ProxyInterfaceObject {
}
