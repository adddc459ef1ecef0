/*
 * Stand-in for the kduck framework's entity definition, which no registry serves: a table's name,
 * columns and primary key, read from the database's own metadata.
 */
package com.goldgov.kduck.dao;

import java.util.List;

public class EntityDef {

    private final String tableName;
    private final List<String> columns;
    private final String pkColumn;

    public EntityDef(String tableName, List<String> columns, String pkColumn) {
        this.tableName = tableName;
        this.columns = columns;
        this.pkColumn = pkColumn;
    }

    public String getTableName() {
        return tableName;
    }

    public List<String> getColumns() {
        return columns;
    }

    public String getPkColumn() {
        return pkColumn;
    }

    /** The column a property or column name stands for in this table, or null. */
    public String columnOf(String name) {
        String column = toColumn(name);
        return columns.contains(column) ? column : null;
    }

    /** camelCase property name to snake_case column name; a column name stays as it is. */
    public static String toColumn(String property) {
        StringBuilder column = new StringBuilder();
        for (char c : property.toCharArray()) {
            if (Character.isUpperCase(c)) {
                column.append('_').append(Character.toLowerCase(c));
            } else {
                column.append(c);
            }
        }
        return column.toString();
    }

    /** snake_case column name to camelCase property name. */
    public static String toProperty(String column) {
        StringBuilder property = new StringBuilder();
        boolean upper = false;
        for (char c : column.toLowerCase().toCharArray()) {
            if (c == '_') {
                upper = true;
            } else {
                property.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return property.toString();
    }
}
