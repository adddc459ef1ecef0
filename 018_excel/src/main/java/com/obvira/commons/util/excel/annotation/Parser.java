/*
 * Runtime field annotation that names the CellParser class for a field, with optional string
 * arguments in customize; value has no default, so it must be given.
 */
package com.obvira.commons.util.excel.annotation;

import com.obvira.commons.util.excel.define.parser.CellParser;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(value = ElementType.FIELD)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface Parser {
    String[] customize() default {};
    Class<? extends CellParser> value();
}
