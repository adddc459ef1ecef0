/*
 * Stand-in for the kduck framework's QueryOrder, which no registry serves: the sort direction of a query.
 */
package com.goldgov.kduck.base.core.query;

public class QueryOrder {

    public enum SortDirection {
        ascend, descend
    }
}
