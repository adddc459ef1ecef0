/*
 * Stand-in for the kduck framework's UpdateBuilder, which no registry serves: an UPDATE of an
 * entity's table that sets every parameter naming one of its columns, filtered by where(); the
 * parameters the conditions read are not set.
 */
package com.goldgov.kduck.dao.sqlbuilder;

import com.goldgov.kduck.dao.EntityDef;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UpdateBuilder {

    private final EntityDef entityDef;
    private final Map<String, Object> params;
    private final ConditionBuilder where;

    public UpdateBuilder(EntityDef entityDef, Map<String, Object> params) {
        this.entityDef = entityDef;
        this.params = params;
        this.where = new ConditionBuilder(params);
    }

    public ConditionBuilder where() {
        return where;
    }

    public SqlObject build() {
        List<String> sets = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        params.forEach((name, value) -> {
            String column = entityDef.columnOf(name);
            if (column != null && !where.usesParam(name)) {
                sets.add(column + " = ?");
                args.add(value);
            }
        });
        StringBuilder sql = new StringBuilder("UPDATE ").append(entityDef.getTableName()).append(" SET ").append(String.join(", ", sets));
        where.appendTo(sql, args);
        return new SqlObject(sql.toString(), args);
    }
}
