/*
 * Stand-in for the kduck framework's ConditionBuilder, which no registry serves: the WHERE clause of
 * a statement, each condition naming a column, a comparison and the parameter holding its value.
 * A condition whose parameter is null is left out; values are always bound, never written into SQL.
 */
package com.goldgov.kduck.dao.sqlbuilder;

import com.goldgov.kduck.dao.query.QuerySupport;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ConditionBuilder {

    public enum ConditionType {
        EQUALS, NOT_EQUALS, IN, CONTAINS, GREATER_OR_EQUALS, LESS_OR_EQUALS
    }

    private final Map<String, Object> params;
    private final List<Object[]> conditions = new ArrayList<>();

    public ConditionBuilder(Map<String, Object> params) {
        this.params = params;
    }

    public ConditionBuilder and(String column, ConditionType type, String paramName) {
        conditions.add(new Object[]{column, type, paramName});
        return this;
    }

    /** Whether a condition takes its value from this parameter. */
    public boolean usesParam(String paramName) {
        return conditions.stream().anyMatch(condition -> paramName.equals(condition[2]));
    }

    /** Appends " WHERE ..." (or nothing) to the SQL, and the bound values to args. */
    public void appendTo(StringBuilder sql, List<Object> args) {
        List<String> clauses = new ArrayList<>();
        for (Object[] condition : conditions) {
            String column = (String) condition[0];
            Object value = params.get((String) condition[2]);
            if (value == null) {
                continue;
            }
            if (value instanceof Enum) {
                value = ((Enum<?>) value).name();
            }
            switch ((ConditionType) condition[1]) {
                case EQUALS:
                    clauses.add(column + " = ?");
                    args.add(value);
                    break;
                case NOT_EQUALS:
                    clauses.add(column + " <> ?");
                    args.add(value);
                    break;
                case CONTAINS:
                    clauses.add(column + " LIKE ?");
                    args.add("%" + value + "%");
                    break;
                case GREATER_OR_EQUALS:
                    clauses.add(column + " >= ?");
                    args.add(value);
                    break;
                case LESS_OR_EQUALS:
                    clauses.add(column + " <= ?");
                    args.add(value);
                    break;
                case IN:
                    if (value instanceof QuerySupport) {
                        clauses.add(column + " IN (" + ((QuerySupport) value).getSql() + ")");
                        args.addAll(((QuerySupport) value).getParams());
                        break;
                    }
                    List<Object> values = asList(value);
                    if (values.isEmpty()) {
                        clauses.add("1 = 0");
                    } else {
                        clauses.add(column + " IN (" + String.join(", ", java.util.Collections.nCopies(values.size(), "?")) + ")");
                        args.addAll(values);
                    }
                    break;
                default:
                    throw new IllegalArgumentException(String.valueOf(condition[1]));
            }
        }
        if (!clauses.isEmpty()) {
            sql.append(" WHERE ").append(String.join(" AND ", clauses));
        }
    }

    private static List<Object> asList(Object value) {
        if (value instanceof Collection) {
            return new ArrayList<>((Collection<?>) value);
        }
        if (value.getClass().isArray()) {
            List<Object> values = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) {
                values.add(Array.get(value, i));
            }
            return values;
        }
        return new ArrayList<>(Arrays.asList(value));
    }
}
