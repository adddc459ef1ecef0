/*
 * Stand-in for the kduck framework's DefaultService, which no registry serves: reads and writes
 * entity rows through Spring JDBC on the application's DataSource. A table's columns and primary
 * key come from the database's metadata; rows are ValueMaps keyed by camelCase property names.
 * Values are always bound as parameters.
 */
package com.goldgov.kduck.service;

import com.goldgov.kduck.dao.EntityDef;
import com.goldgov.kduck.dao.sqlbuilder.ConditionBuilder;
import com.goldgov.kduck.dao.sqlbuilder.SqlObject;

import java.io.Serializable;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;

@Service
public class DefaultService {

    private final JdbcTemplate jdbcTemplate;
    private final Map<String, EntityDef> entityDefs = new ConcurrentHashMap<>();

    public DefaultService(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    public EntityDef getEntityDef(String entityDefName) {
        return entityDefs.computeIfAbsent(entityDefName.toLowerCase(), name -> jdbcTemplate.execute((ConnectionCallback<EntityDef>) connection -> {
            DatabaseMetaData metaData = connection.getMetaData();
            List<String> columns = new ArrayList<>();
            String pk = null;
            for (String tableName : new String[]{name.toUpperCase(), name}) {
                try (ResultSet rs = metaData.getColumns(null, null, tableName, null)) {
                    while (rs.next()) {
                        columns.add(rs.getString("COLUMN_NAME").toLowerCase());
                    }
                }
                try (ResultSet rs = metaData.getPrimaryKeys(null, null, tableName)) {
                    if (rs.next()) {
                        pk = rs.getString("COLUMN_NAME").toLowerCase();
                    }
                }
                if (!columns.isEmpty()) {
                    break;
                }
            }
            if (columns.isEmpty()) {
                throw new IllegalStateException("No table " + name);
            }
            return new EntityDef(name, Collections.unmodifiableList(columns), pk);
        }));
    }

    public ValueMap get(String entityDefName, Serializable id) {
        EntityDef def = getEntityDef(entityDefName);
        List<ValueMap> rows = jdbcTemplate.query("SELECT * FROM " + def.getTableName() + " WHERE " + def.getPkColumn() + " = ?", ROW, id);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The rows matching the conditions, sorted by orderBy (SQL text or null), one page or all. */
    public List<ValueMap> list(String entityDefName, ConditionBuilder where, String orderBy, Page page) {
        EntityDef def = getEntityDef(entityDefName);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(def.getTableName());
        List<Object> args = new ArrayList<>();
        if (where != null) {
            where.appendTo(sql, args);
        }
        if (page != null) {
            Long count = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM (" + sql + ") c", Long.class, args.toArray());
            page.calculate(count == null ? 0 : count);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (page != null) {
            sql.append(" LIMIT ? OFFSET ?");
            args.add(page.getPageSize());
            args.add(page.getFirstResult());
        }
        return jdbcTemplate.query(sql.toString(), ROW, args.toArray());
    }

    /** Inserts the values whose names are columns of the table. */
    public void add(String entityDefName, ValueMap values) {
        EntityDef def = getEntityDef(entityDefName);
        List<String> columns = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        values.forEach((name, value) -> {
            String column = def.columnOf(name);
            if (column != null && !columns.contains(column)) {
                columns.add(column);
                args.add(value);
            }
        });
        jdbcTemplate.update("INSERT INTO " + def.getTableName() + " (" + String.join(", ", columns) + ") VALUES ("
                + String.join(", ", Collections.nCopies(columns.size(), "?")) + ")", args.toArray());
    }

    /** Updates, by primary key, the columns that have a value. */
    public int update(String entityDefName, ValueMap values) {
        EntityDef def = getEntityDef(entityDefName);
        Object id = values.get(EntityDef.toProperty(def.getPkColumn()));
        List<String> sets = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        values.forEach((name, value) -> {
            String column = def.columnOf(name);
            if (column != null && value != null && !column.equals(def.getPkColumn())) {
                sets.add(column + " = ?");
                args.add(value);
            }
        });
        if (sets.isEmpty()) {
            return 0;
        }
        args.add(id);
        return jdbcTemplate.update("UPDATE " + def.getTableName() + " SET " + String.join(", ", sets) + " WHERE " + def.getPkColumn() + " = ?", args.toArray());
    }

    public int delete(String entityDefName, Serializable[] ids) {
        EntityDef def = getEntityDef(entityDefName);
        int deleted = 0;
        for (Serializable id : ids) {
            deleted += jdbcTemplate.update("DELETE FROM " + def.getTableName() + " WHERE " + def.getPkColumn() + " = ?", id);
        }
        return deleted;
    }

    public int executeUpdate(SqlObject sqlObject) {
        return jdbcTemplate.update(sqlObject.getSql(), sqlObject.getParams().toArray());
    }

    private static final RowMapper<ValueMap> ROW = (rs, rowNum) -> {
        ResultSetMetaData metaData = rs.getMetaData();
        ValueMap row = new ValueMap();
        for (int i = 1; i <= metaData.getColumnCount(); i++) {
            int type = metaData.getColumnType(i);
            boolean text = type == Types.CLOB || type == Types.NCLOB || type == Types.LONGVARCHAR;
            row.put(EntityDef.toProperty(metaData.getColumnLabel(i)), text ? rs.getString(i) : rs.getObject(i));
        }
        return row;
    };
}
