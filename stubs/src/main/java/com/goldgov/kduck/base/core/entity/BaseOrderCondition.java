/*
 * Stand-in for the kduck framework's BaseOrderCondition, which no registry serves: a query condition that also sorts by a property.
 */
package com.goldgov.kduck.base.core.entity;

import com.goldgov.kduck.base.core.condition.Condition;
import com.goldgov.kduck.base.core.query.QueryOrder.SortDirection;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class BaseOrderCondition extends BaseCondition {

    /** The property sorted by, as named on the entity. */
    @Condition(ignored = true)
    private String sortBy;

    @Condition(ignored = true)
    private SortDirection order;
}
