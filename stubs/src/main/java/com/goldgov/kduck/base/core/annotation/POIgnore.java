/*
 * Stand-in for the kduck framework's POIgnore annotation, which no registry serves: marks an entity field that is not stored as a column.
 */
package com.goldgov.kduck.base.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface POIgnore {
}
