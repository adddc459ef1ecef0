/*
 * Declares the operations on form definitions: create, modify and remove by defId, replace the raw
 * form content, look up by defId or the effective definition for a form code, list with paging,
 * list historic versions, publish, and branch a new version with a comment.
 */
package com.obvira.commons.bpm.definition.application;

import com.goldgov.kduck.service.Page;
import com.obvira.commons.bpm.definition.domain.condition.FormDefinitionCondition;
import com.obvira.commons.bpm.definition.domain.entity.FormDefinition;

import java.util.List;

public interface FormDefAppService {

    FormDefinition create(FormDefinition formDefinition);

    void modify(String defId, FormDefinition formDefinition);

    void remove(String defId);

    void setFormContent(String defId, String formContent);

    FormDefinition getById(String defId);

    FormDefinition getEffectiveDefByCode(String formCode);

    List<FormDefinition> listBpmDefs(FormDefinitionCondition condition, Page page);

    List<FormDefinition> listHistoric(String defId, boolean includeLatestVersion);

    void publishDefinition(String defId);

    FormDefinition newVersion(String defId, String versionComment);

}
