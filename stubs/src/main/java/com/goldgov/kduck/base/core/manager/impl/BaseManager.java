/*
 * Stand-in for the kduck framework's BaseManager, which no registry serves: the Manager of one
 * entity type, stored in the table entityDefName() names (by default the entity's @TableName),
 * column = snake_case of the field name, through the DefaultService. A new row is stamped with its
 * createTime.
 */
package com.goldgov.kduck.base.core.manager.impl;

import com.goldgov.kduck.base.core.annotation.TableName;
import com.goldgov.kduck.base.core.condition.Condition;
import com.goldgov.kduck.base.core.conditions.query.LambdaQueryWrapper;
import com.goldgov.kduck.base.core.entity.BaseOrderCondition;
import com.goldgov.kduck.base.core.entity.Entity;
import com.goldgov.kduck.base.core.manager.Manager;
import com.goldgov.kduck.base.core.query.QueryFilter;
import com.goldgov.kduck.base.core.query.QueryOrder;
import com.goldgov.kduck.dao.EntityDef;
import com.goldgov.kduck.dao.sqlbuilder.ConditionBuilder;
import com.goldgov.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType;
import com.goldgov.kduck.service.DefaultService;
import com.goldgov.kduck.service.Page;
import com.goldgov.kduck.service.ValueMap;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ResolvableType;

public abstract class BaseManager<K, E extends Entity> implements Manager<K, E> {

    @Autowired
    protected DefaultService defaultService;

    @SuppressWarnings("unchecked")
    protected Class<E> entityClass() {
        return (Class<E>) ResolvableType.forClass(BaseManager.class, getClass()).resolveGeneric(1);
    }

    @Override
    public String entityDefName() {
        TableName tableName = entityClass().getAnnotation(TableName.class);
        return tableName != null ? tableName.value() : EntityDef.toColumn(entityClass().getSimpleName()).substring(1);
    }

    @Override
    public Serializable create(E entity) {
        ValueMap po = entity.toPO();
        String pkProperty = EntityDef.toProperty(defaultService.getEntityDef(entityDefName()).getPkColumn());
        Object id = po.get(pkProperty);
        if (id == null || id.toString().isEmpty()) {
            id = generateIdValue();
            setProperty(entity, pkProperty, id);
            po.put(pkProperty, id);
        }
        if (po.get("createTime") == null) {
            po.put("createTime", new Date());
        }
        defaultService.add(entityDefName(), po);
        return (Serializable) id;
    }

    @Override
    public void createWithPK(E entity, K id) {
        setProperty(entity, EntityDef.toProperty(defaultService.getEntityDef(entityDefName()).getPkColumn()), id);
        create(entity);
    }

    @Override
    public void batchCreate(List<E> entities, boolean generateId) {
        for (E entity : entities) {
            create(entity);
        }
    }

    @Override
    public void update(E entity) {
        defaultService.update(entityDefName(), entity.toPO());
    }

    @Override
    public void remove(K id) {
        defaultService.delete(entityDefName(), new Serializable[]{(Serializable) id});
    }

    @Override
    public void removeByIds(K[] ids) {
        Serializable[] keys = new Serializable[ids.length];
        for (int i = 0; i < ids.length; i++) {
            keys[i] = (Serializable) ids[i];
        }
        defaultService.delete(entityDefName(), keys);
    }

    @Override
    public E get(K id) {
        ValueMap row = defaultService.get(entityDefName(), (Serializable) id);
        return row == null ? null : toEntity(row);
    }

    /** Every non-null field of the condition object filters its column (see {@link Condition}). */
    @Override
    public List<E> list(QueryFilter condition, Page page) {
        EntityDef def = defaultService.getEntityDef(entityDefName());
        Map<String, Object> params = new HashMap<>();
        ConditionBuilder where = new ConditionBuilder(params);
        String orderBy = null;
        if (condition != null) {
            for (Class<?> c = condition.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    Condition annotation = field.getAnnotation(Condition.class);
                    if (Modifier.isStatic(field.getModifiers()) || (annotation != null && annotation.ignored())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value;
                    try {
                        value = field.get(condition);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                    String column = def.columnOf(annotation != null && !annotation.fieldName().isEmpty() ? annotation.fieldName() : field.getName());
                    if (value == null || column == null) {
                        continue;
                    }
                    boolean many = value.getClass().isArray() || value instanceof Collection;
                    ConditionType type = annotation != null ? annotation.value() : many ? ConditionType.IN : ConditionType.EQUALS;
                    String param = "p" + params.size();
                    params.put(param, value);
                    where.and(column, type, param);
                }
            }
            if (condition instanceof BaseOrderCondition) {
                BaseOrderCondition order = (BaseOrderCondition) condition;
                String sortColumn = order.getSortBy() == null ? null : def.columnOf(order.getSortBy());
                if (sortColumn != null) {
                    orderBy = sortColumn + (order.getOrder() == QueryOrder.SortDirection.descend ? " DESC" : " ASC");
                }
            }
        }
        return list(where, orderBy, page);
    }

    /** The entities matching the built conditions, sorted by orderBy (SQL text or null). */
    public List<E> list(ConditionBuilder where, String orderBy, Page page) {
        List<E> entities = new ArrayList<>();
        for (ValueMap row : defaultService.list(entityDefName(), where, orderBy, page)) {
            entities.add(toEntity(row));
        }
        return entities;
    }

    @Override
    public List<E> listAll() {
        return list(null, null, null);
    }

    @Override
    public List<E> listByFieldName(String fieldName, Object value, QueryOrder order) {
        Map<String, Object> params = new HashMap<>();
        params.put(fieldName, value);
        boolean many = value != null && (value.getClass().isArray() || value instanceof Collection);
        ConditionBuilder where = new ConditionBuilder(params).and(EntityDef.toColumn(fieldName), many ? ConditionType.IN : ConditionType.EQUALS, fieldName);
        return list(where, null, null);
    }

    @Override
    public Serializable generateIdValue() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    @Override
    public LambdaQueryWrapper<E> getQueryWrapper() {
        return new LambdaQueryWrapper<>(this);
    }

    protected E toEntity(ValueMap row) {
        try {
            E entity = entityClass().getDeclaredConstructor().newInstance();
            entity.valueOf(row);
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setProperty(Object entity, String property, Object value) {
        for (Field field : Entity.storedFields(entity.getClass())) {
            if (field.getName().equals(property)) {
                try {
                    field.set(entity, value == null ? null : value.toString());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
    }
}
