/*
 * Persists process definitions in the bs_bpm_definition entity through BaseManager's
 * defaultService and builds a category tree of them. Versions of one definition share a defKey and
 * carry an isEffectiveVersion flag; updateHistoryIneffective sets that flag to 0 on all rows of a
 * key except one definition id. Process properties live in the row as a JSON string:
 * updateProcessProperties writes them with the default mapper from ObjectMapperUtils and get reads
 * them back with the same mapper. getBpmDefTree merges the tenant's bpmCategory dictionary items
 * with the definitions matched by the effectiveVersion condition into one tree.
 */
package com.obvira.commons.bpm.definition.domain.service.impl;

import cn.kduck.dictionary.application.DictDataApplicationService;
import cn.kduck.dictionary.domain.entity.DictDataItem;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.goldgov.kduck.base.core.manager.impl.BaseManager;
import com.goldgov.kduck.base.core.query.QueryFilter;
import com.goldgov.kduck.base.core.util.TreeNodeUtils;
import com.goldgov.kduck.base.core.util.tree.CommonTreeNode;
import com.goldgov.kduck.dao.ParamMap;
import com.goldgov.kduck.dao.sqlbuilder.ConditionBuilder;
import com.goldgov.kduck.dao.sqlbuilder.UpdateBuilder;
import com.goldgov.kduck.service.Page;
import com.goldgov.kduck.service.ValueMap;
import com.obvira.commons.bpm.core.api.properties.ProcessProperties;
import com.obvira.commons.bpm.core.util.ObjectMapperUtils;
import com.obvira.commons.bpm.definition.domain.condition.BpmDefinitionCondition;
import com.obvira.commons.bpm.definition.domain.entity.BpmDefinition;
import com.obvira.commons.bpm.definition.domain.service.BpmDefinitionService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class BpmDefinitionServiceImpl extends BaseManager<String, BpmDefinition> implements BpmDefinitionService {

    /**
     * Supplies the bpmCategory dictionary items that become the category nodes of the definition
     * tree.
     */
    private final DictDataApplicationService dictAppService;

    public BpmDefinitionServiceImpl(DictDataApplicationService dictAppService) {
        this.dictAppService = dictAppService;
    }

    @Override
    public String entityDefName() {
        // Entity definition name used for every defaultService lookup and update in this class.
        return "bs_bpm_definition";
    }

    @Override
    public List<BpmDefinition> listByDefKey(String defKey) {
        // Matches on defKey only, so the result spans every stored version of that key; null is
        // passed for the page.
        BpmDefinitionCondition condition = BpmDefinitionCondition.builder().defKey(defKey).build();
        return super.list(condition, null);
    }

    @Override
    public void updateHistoryIneffective(String defKey, String newDefId) {
        // Values are looked up by key: isEffectiveVersion is the value to write, while defKey and
        // newDefId feed the where clause below.
        Map<String, Object> paramMap = ParamMap.create()
                .set("isEffectiveVersion", 0)
                .set("defKey", defKey)
                .set("newDefId", newDefId)
                .toMap();

        UpdateBuilder builder = new UpdateBuilder(defaultService.getEntityDef(entityDefName()), paramMap);
        // Column names go in the where clause and the third argument names the param-map key; for
        // defKey a and newDefId d2, rows (a, d1) and (a, d3) get 0 while (a, d2) keeps its flag.
        builder.where().and("def_key", ConditionBuilder.ConditionType.EQUALS, "defKey")
                .and("def_id", ConditionBuilder.ConditionType.NOT_EQUALS, "newDefId");

        defaultService.executeUpdate(builder.build());
    }

    @Override
    public void updateProcessProperties(String id, ProcessProperties processProperties) {
        try {
            // Serialization runs before the update, so a value that cannot be written as JSON
            // leaves the stored properties unchanged.
            String properties = ObjectMapperUtils.getDefault().writeValueAsString(processProperties);

            Map<String,Object> paramMap = ParamMap.create()
                    .set("processProperties",properties)
                    .set("defId",id)
                    .toMap();

            UpdateBuilder builder = new UpdateBuilder(defaultService.getEntityDef(entityDefName()), paramMap);
            builder.where().and("def_id", ConditionBuilder.ConditionType.EQUALS, "defId");

            defaultService.executeUpdate(builder.build());
        } catch (Exception e) {
            // Serialization and update failures both surface as an unchecked exception wrapping
            // the cause.
            throw new RuntimeException(e);
        }
    }

    @Override
    public List<BpmDefinition> list(QueryFilter queryFilter, Page page) {
        return super.list(queryFilter, page);
    }

    @Override
    public BpmDefinition get(String entityId) {
        BpmDefinition entity = new BpmDefinition();
        // No row for the id yields null rather than an empty entity.
        ValueMap valueMap = defaultService.get(entityDefName(), entityId);
        if(CollectionUtils.isEmpty(valueMap)){
            return null;
        }
        // Copies the row's values into the entity; processProperties is then parsed separately
        // from its raw string value.
        entity.valueOf(valueMap);

        String processPropertiesStr = valueMap.getValueAsString("processProperties");
        // An empty stored value leaves processProperties unset. A parse failure is thrown,
        // so the entity is never returned without its stored properties.
        if(StringUtils.isNotEmpty(processPropertiesStr)){
            ObjectMapper objectMapper = ObjectMapperUtils.getDefault();
            try {
                ProcessProperties processProperties = objectMapper.readValue(processPropertiesStr, ProcessProperties.class);
                entity.setProcessProperties(processProperties);
            } catch (IOException e) {
                // read error
                throw new RuntimeException(e);
            }
        }
        return entity;
    }

    @Override
    public List<CommonTreeNode> getBpmDefTree(String tenantId, boolean includeDef) {
        // Dictionary items are scoped by tenantId; each becomes a node keyed by item code under
        // its parent code, with getItemNameByLocal as its label and orderNum as its order.
        List<DictDataItem> dictDataItemList = dictAppService.getDictDataItemList("bpmCategory", tenantId);
        List<CommonTreeNode> nodes = new ArrayList<>();
        for (DictDataItem item : dictDataItemList) {
            nodes.add(new CommonTreeNode(item.getItemCode(), item.getParentCode(), item.getItemNameByLocal(), item.getOrderNum(),null));
        }

        if (includeDef) {
            BpmDefinitionCondition condition = new BpmDefinitionCondition();
            // Only definitions matched by the effectiveVersion condition are added, so
            // non-effective versions stay out of the tree.
            condition.effectiveVersion();
            List<BpmDefinition> allEffectBpmDefs = list(condition, null);
            for (BpmDefinition def : allEffectBpmDefs) {
                // A definition node uses defKey as its id and bpmCategory as its parent, so it
                // hangs under the category item whose code equals that category.
                nodes.add(new CommonTreeNode(def.getDefKey(), def.getBpmCategory(), def.getDefName()));
            }
        }

        // The flat list, categories first and definitions after, is handed to formatTreeNode to be
        // assembled into a tree through each node's parent code.
        return TreeNodeUtils.formatTreeNode(nodes, null);
    }
}
