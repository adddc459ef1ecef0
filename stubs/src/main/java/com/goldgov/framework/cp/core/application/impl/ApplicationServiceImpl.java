/*
 * Stand-in for the cp base of application services: the business configuration, who creates or
 * changes an object, and the conversion between an object's dynamic fields and its business labels.
 */
package com.goldgov.framework.cp.core.application.impl;

import cn.kduck.label.client.domain.entity.BusinessLabel;
import cn.kduck.label.proxy.LabelAppService;

import com.goldgov.framework.cp.core.application.ApplicationService;
import com.goldgov.framework.cp.core.config.BizConfig;
import com.goldgov.framework.cp.core.dto.AbstractDto;
import com.goldgov.framework.cp.core.dto.DynamicFields;
import com.goldgov.kduck.base.core.entity.valueobject.Creator;
import com.goldgov.kduck.base.core.entity.valueobject.Modifier;
import com.goldgov.kduck.proxy.dict.DictionaryItemService;
import com.goldgov.kduck.security.principal.AuthUser;
import com.goldgov.kduck.security.principal.AuthUserHolder;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public abstract class ApplicationServiceImpl<D extends AbstractDto, Q> implements ApplicationService<D, Q> {

    private final DictionaryItemService dictService;

    private final LabelAppService labelAppService;

    public ApplicationServiceImpl(DictionaryItemService dictService, LabelAppService labelAppService) {
        this.dictService = dictService;
        this.labelAppService = labelAppService;
    }

    protected abstract BizConfig getConfig();

    /**
     * The signed-in user as creator; no user gives an empty creator.
     */
    protected Creator getCreator() {
        Creator creator = new Creator();
        AuthUser user = AuthUserHolder.getAuthUser();
        if (user != null) {
            creator.setCreateUserId(user.getUserId());
            creator.setCreateUserName(user.getUserDisplayName());
            creator.setCreateOrgId(user.getOrgId());
        }
        return creator;
    }

    /**
     * The signed-in user as modifier; no user gives an empty modifier.
     */
    protected Modifier getModifier() {
        Modifier modifier = new Modifier();
        AuthUser user = AuthUserHolder.getAuthUser();
        if (user != null) {
            modifier.setModifyUserId(user.getUserId());
            modifier.setModifyUserName(user.getUserDisplayName());
            modifier.setModifyOrgId(user.getOrgId());
        }
        return modifier;
    }

    /**
     * One business label per dynamic field that has a value.
     */
    protected List<BusinessLabel> convertLabel(DynamicFields dynamicFields) {
        return dynamicFields.entrySet().stream()
            .filter(field -> field.getValue() != null)
            .map(field -> new BusinessLabel(null, field.getKey(), String.valueOf(field.getValue())))
            .collect(Collectors.toList());
    }

    /**
     * Fills the dto's dynamic fields from those of the labels that belong to the object with the id.
     */
    protected void setDynamicFields(String id, D dto, List<BusinessLabel> businessLabels) {
        DynamicFields dynamicFields = new DynamicFields();
        businessLabels.stream()
            .filter(label -> Objects.equals(id, label.getBusinessId()))
            .forEach(label -> dynamicFields.put(label.getLabelCode(), label.getLabelValue()));
        dto.setDynamicFields(dynamicFields);
    }
}
