/*
 * Stand-in for the kduck framework's Entity base class, which no registry serves: an entity turns
 * into a map of property values to store (toPO) and is filled back from a stored row (valueOf).
 * Creator and modifier are stored flattened as createUserId, createTime, modifyUserId, ...
 */
package com.goldgov.kduck.base.core.entity;

import com.goldgov.kduck.base.core.annotation.POIgnore;
import com.goldgov.kduck.base.core.entity.valueobject.Creator;
import com.goldgov.kduck.service.ValueMap;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public abstract class Entity<T> {

    private Creator creator;
    private com.goldgov.kduck.base.core.entity.valueobject.Modifier modifier;

    public Creator getCreator() {
        return creator;
    }

    public void setCreator(Creator creator) {
        this.creator = creator;
    }

    public com.goldgov.kduck.base.core.entity.valueobject.Modifier getModifier() {
        return modifier;
    }

    public void setModifier(com.goldgov.kduck.base.core.entity.valueobject.Modifier modifier) {
        this.modifier = modifier;
    }

    /** When the entity was first stored (the manager stamps it). */
    public Date getCreateTime() {
        return creator == null ? null : creator.getCreateTime();
    }

    /** Marks the entity as created by the creator (which may be null). */
    @SuppressWarnings("unchecked")
    public T create(Creator creator) {
        setCreator(creator);
        return (T) this;
    }

    /** Marks the entity as changed by the modifier, now. */
    @SuppressWarnings("unchecked")
    public T modify(com.goldgov.kduck.base.core.entity.valueobject.Modifier modifier) {
        if (modifier != null && modifier.getModifyTime() == null) {
            modifier.setModifyTime(new Date());
        }
        setModifier(modifier);
        return (T) this;
    }

    /** The stored form: every non-static field not marked {@link POIgnore}, enums by name. */
    public ValueMap toPO() {
        ValueMap po = new ValueMap();
        if (creator != null) {
            putIfSet(po, "createUserId", creator.getCreateUserId());
            putIfSet(po, "createUserName", creator.getCreateUserName());
            putIfSet(po, "createOrgId", creator.getCreateOrgId());
            putIfSet(po, "createTime", creator.getCreateTime());
        }
        if (modifier != null) {
            putIfSet(po, "modifyUserId", modifier.getModifyUserId());
            putIfSet(po, "modifyUserName", modifier.getModifyUserName());
            putIfSet(po, "modifyOrgId", modifier.getModifyOrgId());
            putIfSet(po, "modifyTime", modifier.getModifyTime());
        }
        for (Field field : storedFields(getClass())) {
            try {
                Object value = field.get(this);
                if (value instanceof Enum) {
                    value = ((Enum<?>) value).name();
                }
                if (value != null || !po.containsKey(field.getName())) {
                    po.put(field.getName(), value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return po;
    }

    /** Fills the stored fields from a row keyed by property name, leaving out the ignored ones. */
    public void valueOf(ValueMap po, String... ignoredProperties) {
        List<String> ignored = ignoredProperties == null ? new ArrayList<>() : Arrays.asList(ignoredProperties);
        for (Field field : storedFields(getClass())) {
            if (!po.containsKey(field.getName()) || ignored.contains(field.getName())) {
                continue;
            }
            try {
                field.set(this, convert(po.get(field.getName()), field.getType()));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        if (po.get("createUserId") != null || po.get("createTime") != null) {
            Creator stored = new Creator();
            stored.setCreateUserId(po.getValueAsString("createUserId"));
            stored.setCreateUserName(po.getValueAsString("createUserName"));
            stored.setCreateOrgId(po.getValueAsString("createOrgId"));
            stored.setCreateTime((Date) convert(po.get("createTime"), Date.class));
            this.creator = stored;
        }
        if (po.get("modifyUserId") != null || po.get("modifyTime") != null) {
            com.goldgov.kduck.base.core.entity.valueobject.Modifier stored = new com.goldgov.kduck.base.core.entity.valueobject.Modifier();
            stored.setModifyUserId(po.getValueAsString("modifyUserId"));
            stored.setModifyUserName(po.getValueAsString("modifyUserName"));
            stored.setModifyOrgId(po.getValueAsString("modifyOrgId"));
            stored.setModifyTime((Date) convert(po.get("modifyTime"), Date.class));
            this.modifier = stored;
        }
    }

    private static void putIfSet(ValueMap po, String name, Object value) {
        if (value != null) {
            po.put(name, value);
        }
    }

    /** The fields of the entity's own classes, below Entity, that are stored. */
    public static List<Field> storedFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Entity.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isAnnotationPresent(POIgnore.class)) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object convert(Object value, Class<?> type) {
        if (value instanceof Date && type == Date.class) {
            return new Date(((Date) value).getTime());
        }
        if (value == null || type.isInstance(value)) {
            return value;
        }
        String text = value.toString();
        if (type == String.class) {
            return text;
        }
        if (type == Integer.class || type == int.class) {
            return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(text);
        }
        if (type == Long.class || type == long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(text);
        }
        if (type == Double.class || type == double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(text);
        }
        if (type == BigDecimal.class) {
            return new BigDecimal(text);
        }
        if (type == Boolean.class || type == boolean.class) {
            return value instanceof Number ? ((Number) value).intValue() != 0 : Boolean.valueOf(text);
        }
        if (type.isEnum()) {
            return Enum.valueOf((Class) type, text);
        }
        throw new IllegalArgumentException("Cannot store " + value.getClass().getName() + " into " + type.getName());
    }
}
