/*
 * Stand-in for the kduck framework's Manager, which no registry serves: the storage operations a
 * domain service offers for its entity type.
 */
package com.goldgov.kduck.base.core.manager;

import com.goldgov.kduck.base.core.conditions.query.LambdaQueryWrapper;
import com.goldgov.kduck.base.core.query.QueryFilter;
import com.goldgov.kduck.base.core.query.QueryOrder;
import com.goldgov.kduck.service.Page;

import java.io.Serializable;
import java.util.List;

public interface Manager<K, E> {

    String entityDefName();

    /** Stores a new entity; an empty primary key gets a generated one. Returns the key. */
    Serializable create(E entity);

    void createWithPK(E entity, K id);

    /** Stores each entity; with generateId, an empty primary key gets a generated one. */
    void batchCreate(List<E> entities, boolean generateId);

    void update(E entity);

    void remove(K id);

    void removeByIds(K[] ids);

    E get(K id);

    List<E> list(QueryFilter condition, Page page);

    List<E> listAll();

    /** The entities whose property equals the value (or is one of the values of an array). */
    List<E> listByFieldName(String fieldName, Object value, QueryOrder order);

    Serializable generateIdValue();

    LambdaQueryWrapper<E> getQueryWrapper();
}
