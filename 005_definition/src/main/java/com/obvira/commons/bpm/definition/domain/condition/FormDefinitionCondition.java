/*
 * Holds filter values for form definition queries; after build(), effectiveVersion() or
 * manageVersion() set their flag to the string "true" and return this, as getEffectiveDefByCode
 * does with a formCode.
 */
package com.obvira.commons.bpm.definition.domain.condition;

import com.goldgov.kduck.base.core.entity.BaseCondition;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class FormDefinitionCondition extends BaseCondition {

    private String formCode;
    private Integer defStatus;
    private String isEffectiveVersion;
    private String isManageVersion;

    public FormDefinitionCondition effectiveVersion() {
        this.isEffectiveVersion = "true";
        return this;
    }

    public FormDefinitionCondition manageVersion() {
        this.isManageVersion = "true";
        return this;
    }

}
