package com.obvira.commons.bpm.definition.application.impl;

import com.goldgov.kduck.service.Page;
import com.obvira.commons.bpm.core.api.properties.ProcessProperties;
import com.obvira.commons.bpm.core.exception.BpmException;
import com.obvira.commons.bpm.core.util.AuthUserUtils;
import com.obvira.commons.bpm.definition.application.BpmDefAppService;
import com.obvira.commons.bpm.definition.application.dto.BpmDefinitionExport;
import com.obvira.commons.bpm.definition.domain.condition.BpmDefinitionCondition;
import com.obvira.commons.bpm.definition.domain.entity.BpmDefinition;
import com.obvira.commons.bpm.definition.domain.service.BpmDefinitionService;
import com.obvira.commons.bpm.definition.util.SecurityUtils;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import org.flowable.bpmn.BpmnAutoLayout;
import org.flowable.bpmn.converter.BpmnXMLConverter;
import org.flowable.bpmn.model.BpmnModel;
import org.flowable.editor.language.json.converter.BpmnJsonConverter;
import org.flowable.engine.RepositoryService;
import org.flowable.engine.repository.Deployment;
import org.flowable.ui.modeler.domain.AbstractModel;
import org.flowable.ui.modeler.domain.Model;
import org.flowable.ui.modeler.model.ModelRepresentation;
import org.flowable.ui.modeler.repository.ModelHistoryRepository;
import org.flowable.ui.modeler.serviceapi.ModelService;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.MultiValueMap;

/**
 * Each process definition version points at a modeler model: the managed version at the live model,
 * older versions at the model history saved when the next version was made. Publishing deploys the
 * model's BPMN to the engine.
 */
@Service
public class BpmDefAppServiceImpl implements BpmDefAppService {

    private final BpmDefinitionService bpmDefinitionService;
    private final ModelService modelService;
    private final ModelHistoryRepository modelHistoryRepository;
    private final RepositoryService repositoryService;

    public BpmDefAppServiceImpl(BpmDefinitionService bpmDefinitionService, ModelService modelService,
                                ModelHistoryRepository modelHistoryRepository, RepositoryService repositoryService) {
        this.bpmDefinitionService = bpmDefinitionService;
        this.modelService = modelService;
        this.modelHistoryRepository = modelHistoryRepository;
        this.repositoryService = repositoryService;
    }

    @Override
    @Transactional
    public BpmDefinition create(BpmDefinition bpmDefinition) {
        // 创建流程模型，模型key即流程定义key
        ModelRepresentation representation = new ModelRepresentation();
        representation.setKey(bpmDefinition.getDefKey());
        representation.setName(bpmDefinition.getDefName());
        representation.setDescription(bpmDefinition.getDefDesc());
        representation.setModelType(AbstractModel.MODEL_TYPE_BPMN);
        Model model = modelService.createModel(representation, modelService.createModelJson(representation), currentUserId());

        String defId = bpmDefinitionService.generateIdValue().toString();
        bpmDefinitionService.createWithPK(bpmDefinition.create(defId, model.getId(), AuthUserUtils.authUserToCreator()), defId);
        return bpmDefinition;
    }

    @Override
    public void modify(String defId, BpmDefinition bpmDefinition) {
        bpmDefinition.setDefId(defId);
        bpmDefinition.setModifier(AuthUserUtils.authUserToModifier());
        bpmDefinitionService.update(bpmDefinition);
    }

    @Override
    @Transactional
    public void remove(String defId) {
        BpmDefinition definition = getById(defId);
        if (definition == null) {
            throw new BpmException("要删除的流程定义不存在");
        }
        if (BpmDefinition.BPM_DEF_STATUS_PUBLISHED.equals(definition.getDefStatus())) {
            throw new BpmException("已发布的流程定义不能删除");
        }
        if (definition.getVersion() > 1) {
            throw new BpmException("有历史版本的流程定义不能删除");
        }
        bpmDefinitionService.remove(defId);
        modelService.deleteModel(definition.getActModelId());
    }

    @Override
    public void setBpmProperties(String defId, ProcessProperties processProperties) {
        bpmDefinitionService.updateProcessProperties(defId, processProperties);
    }

    @Override
    public BpmDefinition getById(String defId) {
        return bpmDefinitionService.get(defId);
    }

    @Override
    public BpmDefinition getEffectiveDefByKey(String defKey) {
        BpmDefinitionCondition condition = BpmDefinitionCondition.builder().defKey(defKey).build().effectiveVersion();
        List<BpmDefinition> list = bpmDefinitionService.list(condition, null);
        // The list carries no process properties; get reads them.
        return CollectionUtils.isEmpty(list) ? null : getById(list.get(0).getDefId());
    }

    @Override
    public List<BpmDefinition> listBpmDefs(BpmDefinitionCondition condition, Page page) {
        return bpmDefinitionService.list(condition, page);
    }

    @Override
    public List<BpmDefinition> listHistoric(String defId, boolean includeLatestVersion) {
        List<BpmDefinition> list = bpmDefinitionService.listByDefKey(getById(defId).getDefKey());
        if (!includeLatestVersion) {
            list.removeIf(def -> defId.equals(def.getDefId()));
        }
        return list;
    }

    @Override
    @Transactional
    public void publishDefinition(String defId) {
        BpmDefinition definition = getById(defId);
        BpmnModel bpmnModel = modelService.getBpmnModel(getModel(definition.getActModelId()));
        Deployment deployment = repositoryService.createDeployment()
                .name(definition.getDefName())
                .key(definition.getDefKey())
                .addBpmnModel(definition.getDefKey() + ".bpmn20.xml", bpmnModel)
                .deploy();
        String actDefId = repositoryService.createProcessDefinitionQuery().deploymentId(deployment.getId()).singleResult().getId();
        bpmDefinitionService.update(definition.publish(deployment.getId(), actDefId, AuthUserUtils.authUserToModifier()));
        bpmDefinitionService.updateHistoryIneffective(definition.getDefKey(), defId);
    }

    @Override
    public BpmDefinitionExport exportDefinition(String defId) {
        BpmDefinition definition = getById(defId);
        byte[] bpmnXml = modelService.getBpmnXML(getModel(definition.getActModelId()));
        return new BpmDefinitionExport(definition, new String(bpmnXml, StandardCharsets.UTF_8));
    }

    @Override
    public List<BpmDefinitionExport> batchExport() {
        BpmDefinitionCondition condition = new BpmDefinitionCondition().effectiveVersion();
        return bpmDefinitionService.list(condition, null).stream()
                .map(def -> exportDefinition(def.getDefId()))
                .collect(Collectors.toList());
    }

    /**
     * A new key becomes a new definition; a known key gets the model and properties on its
     * managed version, which is a new version when the managed one is already published.
     */
    @Override
    @Transactional
    public void importDefinition(BpmDefinitionExport export) {
        BpmDefinition source = export.getDefinition();
        BpmDefinition managed = bpmDefinitionService.listByDefKey(source.getDefKey()).stream()
                .filter(def -> Boolean.TRUE.equals(def.getIsManageVersion())).findFirst().orElse(null);
        BpmDefinition target;
        if (managed == null) {
            target = new BpmDefinition();
            target.setDefName(source.getDefName());
            target.setDefKey(source.getDefKey());
            target.setDefDesc(source.getDefDesc());
            target.setBizCode(source.getBizCode());
            target.setBpmCategory(source.getBpmCategory());
            create(target);
        } else if (BpmDefinition.BPM_DEF_STATUS_DRAFT.equals(managed.getDefStatus())) {
            target = managed;
        } else {
            target = newVersion(managed.getDefId(), "import");
        }
        Model model = modelService.getModel(target.getActModelId());
        model.setModelEditorJson(toEditorJson(export.getBpmnXml()));
        modelService.saveModel(model);
        bpmDefinitionService.updateProcessProperties(target.getDefId(), source.getProcessProperties());
    }

    @Override
    @Transactional
    public BpmDefinition newVersion(String defId, String versionComment) {
        BpmDefinition definition = getById(defId);
        // 草稿状态不能创建新版本
        if (BpmDefinition.BPM_DEF_STATUS_DRAFT.equals(definition.getDefStatus())) {
            throw new BpmException("bpm definition status must by published[1], defId=" + defId);
        }
        String newDefId = bpmDefinitionService.generateIdValue().toString();
        BpmDefinition newDef = new BpmDefinition().createNewVersion(newDefId, definition, AuthUserUtils.authUserToCreator());
        bpmDefinitionService.createWithPK(newDef, newDefId);
        bpmDefinitionService.updateProcessProperties(newDefId, newDef.getProcessProperties());

        // The old version keeps the model as it is now; the new version goes on with the live model.
        Model model = modelService.getModel(definition.getActModelId());
        String historyId = modelService.createNewModelVersionAndReturnModelHistory(model, versionComment, currentUserId()).getId();
        bpmDefinitionService.update(definition.history(historyId, AuthUserUtils.authUserToModifier()));
        return newDef;
    }

    /**
     * values are the modeler's form fields: name, key, description, json_xml (the editor JSON),
     * newversion and comment.
     */
    @Override
    public ModelRepresentation saveModel(String modelId, MultiValueMap<String, String> values) {
        Model model = modelService.getModel(modelId);
        String name = values.containsKey("name") ? values.getFirst("name") : model.getName();
        String key = values.containsKey("key") ? values.getFirst("key") : model.getKey();
        String description = values.containsKey("description") ? values.getFirst("description") : model.getDescription();
        String json = values.containsKey("json_xml") ? values.getFirst("json_xml") : model.getModelEditorJson();
        boolean newVersion = Boolean.parseBoolean(values.getFirst("newversion"));
        return new ModelRepresentation(modelService.saveModel(modelId, name, key, description, json, newVersion,
                values.getFirst("comment"), currentUserId()));
    }

    @Override
    public ModelRepresentation getModelRepresentation(String id) {
        return modelService.getModelRepresentation(id);
    }

    /**
     * A model id of a managed version, or a model history id of an older version.
     */
    private AbstractModel getModel(String modelId) {
        AbstractModel history = modelHistoryRepository.get(modelId);
        return history != null ? history : modelService.getModel(modelId);
    }

    private String toEditorJson(String bpmnXml) {
        try {
            XMLInputFactory factory = XMLInputFactory.newInstance();
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            XMLStreamReader reader = factory
                    .createXMLStreamReader(new ByteArrayInputStream(bpmnXml.getBytes(StandardCharsets.UTF_8)), "UTF-8");
            BpmnModel bpmnModel = new BpmnXMLConverter().convertToBpmnModel(reader);
            if (bpmnModel.getLocationMap().isEmpty()) {
                new BpmnAutoLayout(bpmnModel).execute();
            }
            return new BpmnJsonConverter().convertToJson(bpmnModel).toString();
        } catch (Exception e) {
            throw new BpmException("导入模型不匹配", e);
        }
    }

    private String currentUserId() {
        return SecurityUtils.getCurrentUserObject().getId();
    }
}
