/*
 * Stand-in for the kduck service-doc annotation that describes a proxy service interface (the
 * spelling "Servcie" is the one its callers use).
 */
package cn.kduck.servicedoc.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ProxyServcieNotes {

    String moduleCode();

    String moduleName();
}
