/*
 * Stand-in for the kduck framework's TableName annotation, which no registry serves: names the table an entity class is stored in.
 */
package com.goldgov.kduck.base.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TableName {
    String value();
}
