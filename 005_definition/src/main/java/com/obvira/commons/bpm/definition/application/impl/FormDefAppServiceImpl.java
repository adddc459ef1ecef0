/*
 * Implements the form definition use cases by delegating storage to FormDefinitionService and
 * stamping the current user from AuthUserUtils as creator or modifier through the entity's create,
 * modify, publish and createNewVersion calls. Definitions sharing a form code make up its
 * versions: publishing one calls updateHistoryIneffective for that code, lookup by code asks for
 * the effective version, and newVersion refuses to branch from a draft. Removal is allowed only
 * for an existing, unpublished definition at version 1.
 */
package com.obvira.commons.bpm.definition.application.impl;

import com.goldgov.kduck.service.Page;
import com.obvira.commons.bpm.core.exception.BpmException;
import com.obvira.commons.bpm.core.util.AuthUserUtils;
import com.obvira.commons.bpm.definition.application.FormDefAppService;
import com.obvira.commons.bpm.definition.domain.condition.FormDefinitionCondition;
import com.obvira.commons.bpm.definition.domain.entity.BpmDefinition;
import com.obvira.commons.bpm.definition.domain.entity.FormDefinition;
import com.obvira.commons.bpm.definition.domain.service.FormDefinitionService;

import java.io.Serializable;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class FormDefAppServiceImpl implements FormDefAppService {

    @Autowired
    private FormDefinitionService formDefinitionService;

    @Override
    public FormDefinition create(FormDefinition formDefinition) {
        // 创建表单定义
        final Serializable defId = formDefinitionService.create(formDefinition.create(AuthUserUtils.authUserToCreator()));
        // 设置主键
        formDefinition.setDefId(defId.toString());
        // The instance passed in is returned, now carrying the generated key converted to a
        // string.
        return formDefinition;
    }

    @Override
    public void modify(String defId, FormDefinition formDefinition) {
        // The defId argument overrides any key already set in the body, so the update targets that
        // row.
        formDefinition.setDefId(defId);
        formDefinitionService.update(formDefinition.modify(AuthUserUtils.authUserToModifier()));
    }

    @Override
    public void remove(String defId) {
        // 删除前确保只有一个版本
        FormDefinition definition = this.getById(defId);
        if (definition == null) {
            throw new BpmException("要删除的表单定义不存在");
        }
        if (BpmDefinition.BPM_DEF_STATUS_PUBLISHED.equals(definition.getDefStatus())) {
            throw new BpmException("已发布的表单定义不能删除");
        }
        // A version above 1 means earlier versions exist; for example version 2 is rejected while
        // version 1 passes.
        if (definition.getVersion() > 1) {
            throw new BpmException("有历史版本的表单定义不能删除");
        }
        formDefinitionService.remove(defId);
    }

    @Override
    public void setFormContent(String defId, String formContent) {
        // Read-modify-write: only formContent is changed on the loaded entity before it is written
        // back.
        FormDefinition formDefinition = (FormDefinition) formDefinitionService.get(defId);
        formDefinition.setFormContent(formContent);
        formDefinitionService.update(formDefinition);
    }

    @Override
    public FormDefinition getById(String defId) {
        return (FormDefinition) formDefinitionService.get(defId);
    }

    @Override
    public FormDefinition getEffectiveDefByCode(String formCode) {
        // effectiveVersion() sets the string flag "true" on the built condition; passing no page
        // returns all matches.
        FormDefinitionCondition condition = FormDefinitionCondition.builder().formCode(formCode).build().effectiveVersion();
        List<FormDefinition> list = formDefinitionService.list(condition, null);
        // If several rows match, the first returned is used; no match gives null.
        return CollectionUtils.isEmpty(list) ? null : list.get(0);
    }

    @Override
    public List<FormDefinition> listBpmDefs(FormDefinitionCondition condition, Page page) {
        return formDefinitionService.list(condition, page);
    }

    @Override
    public List<FormDefinition> listHistoric(String defId, boolean includeLatestVersion) {
        // 查询defId对应的表单定义所有版本
        FormDefinitionCondition condition = FormDefinitionCondition.builder().formCode(this.getById(defId).getFormCode())
                .build();
        List<FormDefinition> list = formDefinitionService.list(condition, null);
        // Only the row whose defId equals the argument is dropped, leaving the other versions with
        // the same form code.
        if (!includeLatestVersion) {
            list.removeIf(def -> defId.equals(def.getDefId()));
        }
        return list;
    }

    @Override
    @Transactional
    public void publishDefinition(String defId) {
        FormDefinition formDefinition = (FormDefinition) formDefinitionService.get(defId);
        // Both writes run in one transaction: the published row is written first, then the other
        // versions of its form code are handled by updateHistoryIneffective, and a runtime failure
        // in either rolls back both.
        formDefinitionService.update(formDefinition.publish(AuthUserUtils.authUserToModifier()));
        formDefinitionService.updateHistoryIneffective(formDefinition.getFormCode(), defId);
    }

    /**
     * 创建新版本
     *
     * @param defId 表单定义ID
     * @param versionComment 版本备注
     * @return form definition of new version
     */
    @Override
    public FormDefinition newVersion(String defId, String versionComment) {
        FormDefinition formDefinition = (FormDefinition) formDefinitionService.get(defId);
        // 如果表单状态时待发布时，不能创建新版本
        if (FormDefinition.FORM_DEF_STATUS_DRAFT.equals(formDefinition.getDefStatus())) {
            throw new BpmException("form definition status must by published[1], defId=" + defId);
        }
        // 创建新版本的defId
        final String adapterDefId = formDefinitionService.generateIdValue().toString();
        FormDefinition newDef = new FormDefinition().createNewVersion(adapterDefId, formDefinition, AuthUserUtils.authUserToCreator());
        formDefinitionService.createWithPK(newDef, adapterDefId);
        return newDef;
    }

}
