/*
 * Holds one version of a process definition and moves it through its lifecycle with methods that
 * each change this instance and return it, so calls can be chained. create starts version 1 as an
 * unpublished draft that is the managed version. publish records the engine deployment and
 * definition ids and marks the version effective. createNewVersion copies an existing version into
 * this one as the next draft. history points a record at another model id and clears its managed
 * flag.
 */
package com.obvira.commons.bpm.definition.domain.entity;

import com.goldgov.kduck.base.core.annotation.POIgnore;
import com.goldgov.kduck.base.core.entity.Entity;
import com.goldgov.kduck.base.core.entity.valueobject.Creator;
import com.goldgov.kduck.base.core.entity.valueobject.Modifier;
import com.obvira.commons.bpm.core.api.properties.ProcessProperties;

import lombok.Data;
import org.springframework.beans.BeanUtils;

/**
 * 描述：流程定义
 **/
@Data
public class BpmDefinition extends Entity<BpmDefinition> {

    public static final Integer BPM_DEF_STATUS_DRAFT = 0;
    public static final Integer BPM_DEF_STATUS_PUBLISHED = 1;

    private String defId;
    private String defName;
    private String defKey;
    private String defDesc;
    private String bizCode;
    private Integer defStatus;
    private String actDefId;
    private String actModelId;
    private String actDeployId;
    private Integer version;
    private Boolean isEffectiveVersion;
    private Boolean isManageVersion;
    private String bpmCategory;

    @POIgnore
    private ProcessProperties processProperties = new ProcessProperties();

    public BpmDefinition history(String historyModelId, Modifier modifier) {
        this.actModelId = historyModelId;
        this.isManageVersion = false;
        this.setModifier(modifier);
        return this;
    }

    public BpmDefinition createNewVersion(String defId, BpmDefinition oldDef, Creator creator) {
        // The copy must come first, because every assignment below overwrites a value taken from
        // oldDef; actModelId, the names, the key and the category carry over unchanged.
        BeanUtils.copyProperties(oldDef, this);
        this.defId = defId;
        this.defStatus = BPM_DEF_STATUS_DRAFT;
        this.actDefId = null;
        this.actDeployId = null;
        // oldDef must have a non-null version, because unboxing null throws; version 3 gives 4.
        this.version = oldDef.getVersion() + 1;
        this.isManageVersion = true;
        this.isEffectiveVersion = false;
        this.setCreator(creator);
        return this;
    }

    public BpmDefinition create(String defId, String actModelId, Creator creator) {
        this.defId = defId;
        this.setCreator(creator);
        this.defStatus = BPM_DEF_STATUS_DRAFT;
        this.version = 1;
        this.actModelId = actModelId;
        this.isManageVersion = true;
        this.isEffectiveVersion = false;
        return this;
    }

    public BpmDefinition publish(String actDeployId, String actDefId, Modifier modifier) {
        this.defStatus = BPM_DEF_STATUS_PUBLISHED;
        this.actDeployId = actDeployId;
        this.actDefId = actDefId;
        this.isEffectiveVersion = true;
        this.setModifier(modifier);
        return this;
    }

    /**
     * The generic id accessors read and write defId, so setId and setDefId change the same field.
     */
    public void setId(String id) {
        this.defId = id;
    }

    public String getId() {
        return defId;
    }
}
