/*
 * Stand-in for the kduck framework's BaseCondition, which no registry serves: base of query condition objects; every non-null field filters its column.
 */
package com.goldgov.kduck.base.core.entity;

import com.goldgov.kduck.base.core.query.QueryFilter;

public class BaseCondition implements QueryFilter {
}
