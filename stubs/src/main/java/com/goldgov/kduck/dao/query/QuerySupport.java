/*
 * Stand-in for the kduck framework's QuerySupport, which no registry serves: a select of one column
 * with its bound values, used as the sub-select of an IN condition.
 */
package com.goldgov.kduck.dao.query;

import com.goldgov.kduck.dao.sqlbuilder.SqlObject;

import java.util.List;

public class QuerySupport extends SqlObject {

    public QuerySupport(String sql, List<Object> params) {
        super(sql, params);
    }
}
