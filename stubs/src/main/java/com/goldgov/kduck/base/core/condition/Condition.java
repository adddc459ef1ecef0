/*
 * Stand-in for the kduck framework's Condition annotation, which no registry serves: says how a field of a query condition object filters a column.
 */
package com.goldgov.kduck.base.core.condition;

import com.goldgov.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Condition {
    /** The column filtered; empty means the snake_case form of the field's name. */
    String fieldName() default "";

    ConditionType value() default ConditionType.EQUALS;

    /** The field takes no part in the filter. */
    boolean ignored() default false;

    /** The field's value is a {@link com.goldgov.kduck.dao.query.QuerySupport} sub-select. */
    boolean subQuery() default false;
}
