/*
 * Holds eleven values describing a form definition, including its content as one string, in a
 * mutable object reached through getters and setters. Only creator has a custom Jackson
 * serializer; createTime gets whatever Date handling the mapper is configured with, so its JSON
 * form can differ from the createTime in BpmListResponse. equals, hashCode and toString cover all
 * eleven fields, comparing version, the two flags and defStatus before the strings, creator and
 * createTime.
 */
package com.obvira.commons.bpm.definition.web.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.goldgov.framework.cp.core.dto.UserDTO;
import com.goldgov.framework.cp.core.web.json.serialize.UserListSerializer;

import java.util.Date;

/**
 * 功能描述：表单Vo
 */
public class FormGetResponse{

    private String defId;

    private String formName;

    private String formCode;

    private String formType;

    private Integer version;

    /**
     * Boolean with three states, true, false and null; null only equals null in equals.
     */
    private Boolean isEffectiveVersion;

    private Boolean isManageVersion;

    private Integer defStatus;

    /**
     * Compared in full by equals and hashed through String.hashCode, which reads every character
     * the first time it runs on a given string, so large content costs in proportion to its
     * length.
     */
    private String formContent;

    /**
     * Jackson writes this property through UserListSerializer rather than as a plain bean.
     */
    @JsonSerialize(using = UserListSerializer.class)
    private UserDTO creator;

    /**
     * No serializer annotation here, so output follows the mapper's default Date handling. The
     * getter returns this same Date object, and changing it alters equals and hashCode.
     */
    private Date createTime;

    public String getDefId() {
        return this.defId;
    }

    public String getFormName() {
        return this.formName;
    }

    public String getFormCode() {
        return this.formCode;
    }

    public String getFormType() {
        return this.formType;
    }

    public Integer getVersion() {
        return this.version;
    }

    public Boolean getIsEffectiveVersion() {
        return this.isEffectiveVersion;
    }

    public Boolean getIsManageVersion() {
        return this.isManageVersion;
    }

    public Integer getDefStatus() {
        return this.defStatus;
    }

    public String getFormContent() {
        return this.formContent;
    }

    public UserDTO getCreator() {
        return this.creator;
    }

    public Date getCreateTime() {
        return this.createTime;
    }

    public void setDefId(String defId) {
        this.defId = defId;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public void setFormCode(String formCode) {
        this.formCode = formCode;
    }

    public void setFormType(String formType) {
        this.formType = formType;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public void setIsEffectiveVersion(Boolean isEffectiveVersion) {
        this.isEffectiveVersion = isEffectiveVersion;
    }

    public void setIsManageVersion(Boolean isManageVersion) {
        this.isManageVersion = isManageVersion;
    }

    public void setDefStatus(Integer defStatus) {
        this.defStatus = defStatus;
    }

    public void setFormContent(String formContent) {
        this.formContent = formContent;
    }

    public void setCreator(UserDTO creator) {
        this.creator = creator;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns false at the first field that differs, checking the boxed numbers and flags first
     * and the strings, creator and createTime after them; hashCode follows the same order.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof FormGetResponse)) return false;
        FormGetResponse other = (FormGetResponse)o;
        // Lets the other object refuse the comparison, so a subclass overriding canEqual keeps
        // equals symmetric.
        if (!other.canEqual((Object)this)) return false;
        Object this$version = getVersion(), other$version = other.getVersion();
        if ((this$version == null) ? (other$version != null) : !this$version.equals(other$version)) return false;
        Object this$isEffectiveVersion = getIsEffectiveVersion(), other$isEffectiveVersion = other.getIsEffectiveVersion();
        if ((this$isEffectiveVersion == null) ? (other$isEffectiveVersion != null) : !this$isEffectiveVersion.equals(other$isEffectiveVersion))
            return false;
        Object this$isManageVersion = getIsManageVersion(), other$isManageVersion = other.getIsManageVersion();
        if ((this$isManageVersion == null) ? (other$isManageVersion != null) : !this$isManageVersion.equals(other$isManageVersion))
            return false;
        Object this$defStatus = getDefStatus(), other$defStatus = other.getDefStatus();
        if ((this$defStatus == null) ? (other$defStatus != null) : !this$defStatus.equals(other$defStatus)) return false;
        Object this$defId = getDefId(), other$defId = other.getDefId();
        if ((this$defId == null) ? (other$defId != null) : !this$defId.equals(other$defId)) return false;
        Object this$formName = getFormName(), other$formName = other.getFormName();
        if ((this$formName == null) ? (other$formName != null) : !this$formName.equals(other$formName)) return false;
        Object this$formCode = getFormCode(), other$formCode = other.getFormCode();
        if ((this$formCode == null) ? (other$formCode != null) : !this$formCode.equals(other$formCode)) return false;
        Object this$formType = getFormType(), other$formType = other.getFormType();
        if ((this$formType == null) ? (other$formType != null) : !this$formType.equals(other$formType)) return false;
        Object this$formContent = getFormContent(), other$formContent = other.getFormContent();
        if ((this$formContent == null) ? (other$formContent != null) : !this$formContent.equals(other$formContent))
            return false;
        Object this$creator = getCreator(), other$creator = other.getCreator();
        if ((this$creator == null) ? (other$creator != null) : !this$creator.equals(other$creator)) return false;
        Object this$createTime = getCreateTime(), other$createTime = other.getCreateTime();
        return !((this$createTime == null) ? (other$createTime != null) : !this$createTime.equals(other$createTime));
    }

    protected boolean canEqual(Object other) {
        return other instanceof FormGetResponse;
    }

    /**
     * Each field multiplies the running value by 59 and adds its hash, or 43 for null, wrapping on
     * overflow. For example, version 2 gives 1*59+2 = 61, and a null isEffectiveVersion next gives
     * 61*59+43 = 3642.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $version = getVersion();
        result = result * 59 + (($version == null) ? 43 : $version.hashCode());
        Object $isEffectiveVersion = getIsEffectiveVersion();
        result = result * 59 + (($isEffectiveVersion == null) ? 43 : $isEffectiveVersion.hashCode());
        Object $isManageVersion = getIsManageVersion();
        result = result * 59 + (($isManageVersion == null) ? 43 : $isManageVersion.hashCode());
        Object $defStatus = getDefStatus();
        result = result * 59 + (($defStatus == null) ? 43 : $defStatus.hashCode());
        Object $defId = getDefId();
        result = result * 59 + (($defId == null) ? 43 : $defId.hashCode());
        Object $formName = getFormName();
        result = result * 59 + (($formName == null) ? 43 : $formName.hashCode());
        Object $formCode = getFormCode();
        result = result * 59 + (($formCode == null) ? 43 : $formCode.hashCode());
        Object $formType = getFormType();
        result = result * 59 + (($formType == null) ? 43 : $formType.hashCode());
        Object $formContent = getFormContent();
        result = result * 59 + (($formContent == null) ? 43 : $formContent.hashCode());
        Object $creator = getCreator();
        result = result * 59 + (($creator == null) ? 43 : $creator.hashCode());
        Object $createTime = getCreateTime();
        result = result * 59 + (($createTime == null) ? 43 : $createTime.hashCode());
        return result;
    }

    /**
     * Includes formContent in full, so the text grows with the form content. Null fields print as
     * "null", and createTime prints through Date.toString.
     */
    public String toString() {
        return "FormGetResponse(defId=" + getDefId() + ", formName=" + getFormName() + ", formCode=" + getFormCode() + ", formType=" + getFormType() + ", version=" + getVersion() + ", isEffectiveVersion=" + getIsEffectiveVersion() + ", isManageVersion=" + getIsManageVersion() + ", defStatus=" + getDefStatus() + ", formContent=" + getFormContent() + ", creator=" + getCreator() + ", createTime=" + getCreateTime() + ")";
    }
}
