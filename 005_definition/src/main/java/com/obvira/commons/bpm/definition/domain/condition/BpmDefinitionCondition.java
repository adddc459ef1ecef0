/*
 * Holds filter values for process definition queries, filled through the Lombok builder or
 * setters; effectiveVersion and manageVersion set their string flags to "true" and return this, so
 * they can be chained after build().
 */
package com.obvira.commons.bpm.definition.domain.condition;

import com.goldgov.kduck.base.core.condition.Condition;
import com.goldgov.kduck.base.core.entity.BaseCondition;
import com.goldgov.kduck.dao.sqlbuilder.ConditionBuilder;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class BpmDefinitionCondition extends BaseCondition {

    /**
     * defIds is matched against column def_id with an IN condition, so several ids can be filtered
     * at once.
     */
    @Condition(fieldName = "def_id", value = ConditionBuilder.ConditionType.IN)
    private String[] defIds;

    private Integer defStatus;
    private Integer version;
    private String defKey;
    private String actModelId;
    private String isEffectiveVersion;
    private String isManageVersion;
    private String bpmCategory;

    public BpmDefinitionCondition effectiveVersion() {
        this.isEffectiveVersion = "true";
        return this;
    }

    public BpmDefinitionCondition manageVersion() {
        this.isManageVersion = "true";
        return this;
    }

}
