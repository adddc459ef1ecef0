/*
 * Stand-in for the cp annotation naming the dictionary that a field's codes come from.
 */
package com.goldgov.framework.cp.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Dictionary {

    String dictCode();
}
