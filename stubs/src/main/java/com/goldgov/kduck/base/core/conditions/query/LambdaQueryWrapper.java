/*
 * Stand-in for the kduck framework's LambdaQueryWrapper, which no registry serves: a query on one
 * manager's entities whose columns are named by getter references (TranslateItem::getContext ->
 * context), ended by list, singleResult or listMap.
 */
package com.goldgov.kduck.base.core.conditions.query;

import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.goldgov.kduck.base.core.manager.impl.BaseManager;
import com.goldgov.kduck.dao.EntityDef;
import com.goldgov.kduck.dao.sqlbuilder.ConditionBuilder;
import com.goldgov.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType;
import com.goldgov.kduck.service.Page;

import java.beans.Introspector;
import java.lang.invoke.SerializedLambda;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LambdaQueryWrapper<E> {

    private final BaseManager<?, ?> manager;
    private final Map<String, Object> params = new HashMap<>();
    private final ConditionBuilder where = new ConditionBuilder(params);

    public LambdaQueryWrapper(BaseManager<?, ?> manager) {
        this.manager = manager;
    }

    public LambdaQueryWrapper<E> eq(SFunction<E, ?> column, Object value) {
        return add(column, ConditionType.EQUALS, value);
    }

    public LambdaQueryWrapper<E> eq(boolean condition, SFunction<E, ?> column, Object value) {
        return condition ? eq(column, value) : this;
    }

    public LambdaQueryWrapper<E> in(SFunction<E, ?> column, Collection<?> values) {
        return add(column, ConditionType.IN, values);
    }

    public List<E> list() {
        return list(null);
    }

    @SuppressWarnings("unchecked")
    public List<E> list(Page page) {
        return (List<E>) manager.list(where, null, page);
    }

    /** The first matching entity, or null. */
    public E singleResult() {
        List<E> entities = list();
        return entities.isEmpty() ? null : entities.get(0);
    }

    /** The matching entities keyed by the property the getter reads. */
    public <K> Map<K, E> listMap(SFunction<E, K> key) {
        Map<K, E> map = new LinkedHashMap<>();
        for (E entity : list()) {
            map.put(key.apply(entity), entity);
        }
        return map;
    }

    private LambdaQueryWrapper<E> add(SFunction<E, ?> column, ConditionType type, Object value) {
        String param = "p" + params.size();
        params.put(param, value);
        where.and(EntityDef.toColumn(propertyOf(column)), type, param);
        return this;
    }

    /** getContext / isActive -> context / active, read from the serialized form of the reference. */
    private static String propertyOf(SFunction<?, ?> getter) {
        try {
            Method writeReplace = getter.getClass().getDeclaredMethod("writeReplace");
            writeReplace.setAccessible(true);
            String method = ((SerializedLambda) writeReplace.invoke(getter)).getImplMethodName();
            String name = method.startsWith("get") ? method.substring(3) : method.startsWith("is") ? method.substring(2) : method;
            return Introspector.decapitalize(name);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Not a getter reference", e);
        }
    }
}
