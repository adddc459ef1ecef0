/*
 * Runtime field annotation that marks a row-class field as a sheet column, with header labels,
 * end-tag, required, unique and custom validation classes. ExcelSheetDef lists only fields
 * carrying it and reads required() to style the header.
 */
package com.obvira.commons.util.excel.annotation;

import com.obvira.commons.util.excel.define.valid.CellValidation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(value = ElementType.FIELD)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface HeaderColumn {
    //    字段标识
    String value() default "";
    //    多个字段标识
    String[] values() default {};
    //表头结束字段标识 设置在可能为null值的字段
    boolean endTag() default false;
    //    非空
    boolean required() default false;
    //    唯一性
    boolean unique() default false;
    //    自定义校验
    Class<? extends CellValidation>[] custom() default {};
}
