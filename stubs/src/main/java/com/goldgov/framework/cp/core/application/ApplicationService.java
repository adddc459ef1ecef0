/*
 * Stand-in for the cp application-service contract: list, pre-save, save, get and remove of one
 * business object, as data transfer objects.
 *
 * @param <D> the data transfer object
 * @param <Q> the query object
 */
package com.goldgov.framework.cp.core.application;

import com.goldgov.kduck.service.Page;

import java.util.List;

public interface ApplicationService<D, Q> {

    List<D> list(Q query, Page page);

    D preSave();

    D save(D dto);

    D getById(String id);

    void remove(String[] ids);
}
