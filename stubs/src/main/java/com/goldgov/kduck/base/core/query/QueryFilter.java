/*
 * Stand-in for the kduck framework's QueryFilter, which no registry serves: the type of a query condition object handed to a manager's list.
 */
package com.goldgov.kduck.base.core.query;

public interface QueryFilter {
}
