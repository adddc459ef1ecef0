/*
 * Holds one version of a form design and moves it between draft and published with methods that
 * change this instance and return it. create starts an unpublished draft at version 1 that is the
 * managed version. publish turns it into the published, effective version. createNewVersion builds
 * the next draft from an older version.
 */
package com.obvira.commons.bpm.definition.domain.entity;

import com.goldgov.kduck.base.core.entity.Entity;
import com.goldgov.kduck.base.core.entity.valueobject.Creator;
import com.goldgov.kduck.base.core.entity.valueobject.Modifier;

import lombok.Data;
import org.springframework.beans.BeanUtils;

/**
 * 描述：表单
 **/
@Data
public class FormDefinition extends Entity<FormDefinition> {

    public static final Integer FORM_DEF_STATUS_DRAFT = 0;
    public static final Integer FORM_DEF_STATUS_PUBLISHED = 1;

    private String defId;   // 表单管理主键
    private String formName;   // 表单名称
    private String formCode;   // 表单编号
    private String formType;   // 表单类型
    private Integer version;   // 版本
    private Boolean isEffectiveVersion;   // 是否生效版本
    private Boolean isManageVersion;   // 是否管理版本
    private Integer defStatus;   // 状态
    private String formContent;   // 表单设计
    private String bpmCategory;

    @Override
    public FormDefinition create(Creator creator) {
        this.setCreator(creator);
        this.defStatus = FORM_DEF_STATUS_DRAFT;
        this.version = 1;
        this.isManageVersion = true;
        this.isEffectiveVersion = false;
        return this;
    }
    @Override
    public FormDefinition modify(Modifier modifier) {
        this.setModifier(modifier);
        return this;
    }

    public FormDefinition publish(Modifier modifier) {
        this.defStatus = FORM_DEF_STATUS_PUBLISHED;
        this.isEffectiveVersion = true;
        this.setModifier(modifier);
        return this;
    }

    public FormDefinition createNewVersion(String defId, FormDefinition oldDef, Creator creator) {
        // The copy comes first, so the lines below replace oldDef's id, status, version and flags
        // while formContent and the names carry over.
        BeanUtils.copyProperties(oldDef, this);
        this.defId = defId;
        this.defStatus = FORM_DEF_STATUS_DRAFT;
        // A null version on oldDef throws on unboxing; version 1 gives 2.
        this.version = oldDef.getVersion() + 1;
        this.isManageVersion = true;
        this.isEffectiveVersion = false;
        this.setCreator(creator);
        return this;
    }
}
