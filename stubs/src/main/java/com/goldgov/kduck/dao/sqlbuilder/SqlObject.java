/*
 * Stand-in for the kduck framework's built SQL statement, which no registry serves: SQL text with
 * "?" placeholders and the values bound to them.
 */
package com.goldgov.kduck.dao.sqlbuilder;

import java.util.List;

public class SqlObject {

    private final String sql;
    private final List<Object> params;

    public SqlObject(String sql, List<Object> params) {
        this.sql = sql;
        this.params = params;
    }

    public String getSql() {
        return sql;
    }

    public List<Object> getParams() {
        return params;
    }
}
