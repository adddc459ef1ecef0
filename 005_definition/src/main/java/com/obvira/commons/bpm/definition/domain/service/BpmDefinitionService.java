/*
 * Declares the process-definition operations added to the generic Manager CRUD: lookup by
 * definition key, retiring older versions, storing process properties and building a category
 * tree.
 */
package com.obvira.commons.bpm.definition.domain.service;

import com.goldgov.kduck.base.core.manager.Manager;
import com.goldgov.kduck.base.core.util.tree.CommonTreeNode;
import com.obvira.commons.bpm.core.api.properties.ProcessProperties;
import com.obvira.commons.bpm.definition.domain.entity.BpmDefinition;

import java.util.List;

public interface BpmDefinitionService extends Manager<String, BpmDefinition> {

    List<BpmDefinition> listByDefKey(String defKey);

    /**
     * newDefId names the one row of the key that is left untouched.
     */
    void updateHistoryIneffective(String defKey, String newDefId);

    void updateProcessProperties(String id, ProcessProperties processProperties);

    List<CommonTreeNode> getBpmDefTree(String tenantId, boolean includeDef);
}
