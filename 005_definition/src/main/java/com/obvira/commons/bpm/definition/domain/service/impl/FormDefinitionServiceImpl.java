/*
 * Stores form definitions in the bs_form_definition entity through BaseManager's defaultService,
 * and retires older versions by form code the same way process definitions are retired by key.
 */
package com.obvira.commons.bpm.definition.domain.service.impl;

import com.goldgov.kduck.base.core.manager.impl.BaseManager;
import com.goldgov.kduck.dao.ParamMap;
import com.goldgov.kduck.dao.sqlbuilder.ConditionBuilder;
import com.goldgov.kduck.dao.sqlbuilder.UpdateBuilder;
import com.obvira.commons.bpm.definition.domain.entity.FormDefinition;
import com.obvira.commons.bpm.definition.domain.service.FormDefinitionService;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class FormDefinitionServiceImpl extends BaseManager<String, FormDefinition> implements FormDefinitionService {
    
    @Override
    public String entityDefName() {
        return "bs_form_definition";
    }

    @Override
    public void updateHistoryIneffective(String formCode, String newDefId) {
        Map<String, Object> paramMap = ParamMap.create()
                .set("isEffectiveVersion", 0)
                .set("formCode", formCode)
                .set("newDefId", newDefId)
                .toMap();
        UpdateBuilder builder = new UpdateBuilder(defaultService.getEntityDef(entityDefName()), paramMap);
        // Every row whose form_code equals formCode gets isEffectiveVersion 0 except the one whose
        // def_id is newDefId; with code f and newDefId d2, rows d1 and d3 are cleared.
        builder.where().and("form_code", ConditionBuilder.ConditionType.EQUALS, "formCode")
                .and("def_id", ConditionBuilder.ConditionType.NOT_EQUALS, "newDefId");

        defaultService.executeUpdate(builder.build());
    }
}
