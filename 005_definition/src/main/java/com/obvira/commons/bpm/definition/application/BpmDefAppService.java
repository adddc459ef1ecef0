/*
 * Declares the application-level operations on process definitions: create, modify, remove, set
 * process properties, look up by defId or by the effective definition of a defKey, list with
 * paging or by history, publish, export one or all, import, and branch a new version with a
 * comment. It also saves a modeler model from a modelId and form-style multi-valued values, and
 * reads a ModelRepresentation by id.
 */
package com.obvira.commons.bpm.definition.application;

import com.goldgov.kduck.service.Page;
import com.obvira.commons.bpm.core.api.properties.ProcessProperties;
import com.obvira.commons.bpm.definition.application.dto.BpmDefinitionExport;
import com.obvira.commons.bpm.definition.domain.condition.BpmDefinitionCondition;
import com.obvira.commons.bpm.definition.domain.entity.BpmDefinition;

import java.util.List;

import org.flowable.ui.modeler.model.ModelRepresentation;
import org.springframework.util.MultiValueMap;

public interface BpmDefAppService {

    BpmDefinition create(BpmDefinition bpmDefinition);

    void modify(String defId, BpmDefinition bpmDefinition);

    void remove(String defId);

    void setBpmProperties(String defId, ProcessProperties processProperties);

    BpmDefinition getById(String defId);

    BpmDefinition getEffectiveDefByKey(String defKey);

    List<BpmDefinition> listBpmDefs(BpmDefinitionCondition condition, Page page);

    List<BpmDefinition> listHistoric(String defId, boolean includeLatestVersion);

    void publishDefinition(String defId);

    BpmDefinitionExport exportDefinition(String defId);

    List<BpmDefinitionExport> batchExport();

    void importDefinition(BpmDefinitionExport bpmDefinitionExport);

    BpmDefinition newVersion(String defId, String versionComment);

    ModelRepresentation saveModel(String modelId, MultiValueMap<String, String> values);

    ModelRepresentation getModelRepresentation(String id);
}
