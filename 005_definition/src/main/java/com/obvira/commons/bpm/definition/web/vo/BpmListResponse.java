/*
 * Holds the fifteen values of one definition entry for a JSON response in a mutable object, each
 * reached through a plain getter and setter and with no checks on what is stored. Jackson writes
 * creator and createTime through the serializers named on those two fields instead of its default
 * handling. equals, hashCode and toString read every field through the getters, so instances with
 * equal values compare equal, hash alike and print alike. A new field must be added to all three,
 * or two instances that differ only in that field will compare equal.
 */
package com.obvira.commons.bpm.definition.web.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.goldgov.framework.cp.core.dto.UserDTO;
import com.goldgov.framework.cp.core.web.json.serialize.DateTimeSerializer;
import com.goldgov.framework.cp.core.web.json.serialize.UserListSerializer;

import java.util.Date;

public class BpmListResponse {

    private String defId;

    private String defName;

    private String defKey;

    private String defDesc;

    private String bizCode;

    /**
     * Boxed, so null stays distinct from 0; equals treats two nulls as a match and null against
     * any number as a mismatch.
     */
    private Integer defStatus;

    private String actDefId;

    private String actModelId;

    private String actDeployId;

    /**
     * Boxed Integer, compared in equals by value through Integer.equals, so 200 matches 200 even
     * when the two objects are not the same instance.
     */
    private Integer version;

    /**
     * A Boolean with three states: true, false and null. Jackson derives the JSON property name
     * isEffectiveVersion from getIsEffectiveVersion and setIsEffectiveVersion.
     */
    private Boolean isEffectiveVersion;

    private Boolean isManageVersion;

    /**
     * bpm分类
     */
    private String bpmCategory;

    /**
     * Jackson writes this property with UserListSerializer rather than its default bean output;
     * the annotation on the field also governs the getCreator property.
     */
    @JsonSerialize(using = UserListSerializer.class)
    private UserDTO creator;

    /**
     * Written by DateTimeSerializer on output; getCreateTime hands back this same Date object, so
     * a caller that changes it also changes this object's equals and hashCode results.
     */
    @JsonSerialize(using = DateTimeSerializer.class)
    private Date createTime;

    public String getDefId() {
        return this.defId;
    }

    public String getDefName() {
        return this.defName;
    }

    public String getDefKey() {
        return this.defKey;
    }

    public String getDefDesc() {
        return this.defDesc;
    }

    public String getBizCode() {
        return this.bizCode;
    }

    public Integer getDefStatus() {
        return this.defStatus;
    }

    public String getActDefId() {
        return this.actDefId;
    }

    public String getActModelId() {
        return this.actModelId;
    }

    public String getActDeployId() {
        return this.actDeployId;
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

    public String getBpmCategory() {
        return this.bpmCategory;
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

    public void setDefName(String defName) {
        this.defName = defName;
    }

    public void setDefKey(String defKey) {
        this.defKey = defKey;
    }

    public void setDefDesc(String defDesc) {
        this.defDesc = defDesc;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public void setDefStatus(Integer defStatus) {
        this.defStatus = defStatus;
    }

    public void setActDefId(String actDefId) {
        this.actDefId = actDefId;
    }

    public void setActModelId(String actModelId) {
        this.actModelId = actModelId;
    }

    public void setActDeployId(String actDeployId) {
        this.actDeployId = actDeployId;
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

    public void setBpmCategory(String bpmCategory) {
        this.bpmCategory = bpmCategory;
    }

    public void setCreator(UserDTO creator) {
        this.creator = creator;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns true at once for the same reference, false for a null or non-matching type, then
     * compares fields one by one and stops at the first mismatch. The order is the boxed status,
     * version and two flags, then the strings, then creator and createTime; hashCode walks the
     * same order.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof BpmListResponse)) return false;
        BpmListResponse other = (BpmListResponse)o;
        // Asks the other object whether it accepts this one, so a subclass that overrides canEqual
        // to reject the base type is refused from both sides and equals stays symmetric.
        if (!other.canEqual(this)) return false;
        Object this$defStatus = getDefStatus(), other$defStatus = other.getDefStatus();
        // Null-safe check used for every field: if this side is null, it is a mismatch only when
        // the other is not; otherwise the value's own equals decides. For example, null and null
        // match, and 3 against null fails.
        if ((this$defStatus == null) ? (other$defStatus != null) : !this$defStatus.equals(other$defStatus)) return false;
        Object this$version = getVersion(), other$version = other.getVersion();
        if ((this$version == null) ? (other$version != null) : !this$version.equals(other$version)) return false;
        Object this$isEffectiveVersion = getIsEffectiveVersion(), other$isEffectiveVersion = other.getIsEffectiveVersion();
        if ((this$isEffectiveVersion == null) ? (other$isEffectiveVersion != null) : !this$isEffectiveVersion.equals(other$isEffectiveVersion))
            return false;
        Object this$isManageVersion = getIsManageVersion(), other$isManageVersion = other.getIsManageVersion();
        if ((this$isManageVersion == null) ? (other$isManageVersion != null) : !this$isManageVersion.equals(other$isManageVersion))
            return false;
        Object this$defId = getDefId(), other$defId = other.getDefId();
        if ((this$defId == null) ? (other$defId != null) : !this$defId.equals(other$defId)) return false;
        Object this$defName = getDefName(), other$defName = other.getDefName();
        if ((this$defName == null) ? (other$defName != null) : !this$defName.equals(other$defName)) return false;
        Object this$defKey = getDefKey(), other$defKey = other.getDefKey();
        if ((this$defKey == null) ? (other$defKey != null) : !this$defKey.equals(other$defKey)) return false;
        Object this$defDesc = getDefDesc(), other$defDesc = other.getDefDesc();
        if ((this$defDesc == null) ? (other$defDesc != null) : !this$defDesc.equals(other$defDesc)) return false;
        Object this$bizCode = getBizCode(), other$bizCode = other.getBizCode();
        if ((this$bizCode == null) ? (other$bizCode != null) : !this$bizCode.equals(other$bizCode)) return false;
        Object this$actDefId = getActDefId(), other$actDefId = other.getActDefId();
        if ((this$actDefId == null) ? (other$actDefId != null) : !this$actDefId.equals(other$actDefId)) return false;
        Object this$actModelId = getActModelId(), other$actModelId = other.getActModelId();
        if ((this$actModelId == null) ? (other$actModelId != null) : !this$actModelId.equals(other$actModelId))
            return false;
        Object this$actDeployId = getActDeployId(), other$actDeployId = other.getActDeployId();
        if ((this$actDeployId == null) ? (other$actDeployId != null) : !this$actDeployId.equals(other$actDeployId))
            return false;
        Object this$bpmCategory = getBpmCategory(), other$bpmCategory = other.getBpmCategory();
        if ((this$bpmCategory == null) ? (other$bpmCategory != null) : !this$bpmCategory.equals(other$bpmCategory))
            return false;
        Object this$creator = getCreator(), other$creator = other.getCreator();
        // Delegates to whatever equals UserDTO defines, so this result follows that class's rules.
        if ((this$creator == null) ? (other$creator != null) : !this$creator.equals(other$creator)) return false;
        Object this$createTime = getCreateTime(), other$createTime = other.getCreateTime();
        // The last field's mismatch test is negated and returned directly instead of being
        // followed by a separate true.
        return !((this$createTime == null) ? (other$createTime != null) : !this$createTime.equals(other$createTime));
    }

    protected boolean canEqual(Object other) {
        return other instanceof BpmListResponse;
    }

    /**
     * Starts at 1, and for each field multiplies the running value by 59 and adds the field's
     * hash, or 43 for null; int overflow simply wraps. For example, defStatus 5 gives 1*59+5 = 64,
     * and a null version then gives 64*59+43 = 3819.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $defStatus = getDefStatus();
        result = result * 59 + (($defStatus == null) ? 43 : $defStatus.hashCode());
        Object $version = getVersion();
        result = result * 59 + (($version == null) ? 43 : $version.hashCode());
        Object $isEffectiveVersion = getIsEffectiveVersion();
        result = result * 59 + (($isEffectiveVersion == null) ? 43 : $isEffectiveVersion.hashCode());
        Object $isManageVersion = getIsManageVersion();
        result = result * 59 + (($isManageVersion == null) ? 43 : $isManageVersion.hashCode());
        Object $defId = getDefId();
        result = result * 59 + (($defId == null) ? 43 : $defId.hashCode());
        Object $defName = getDefName();
        result = result * 59 + (($defName == null) ? 43 : $defName.hashCode());
        Object $defKey = getDefKey();
        result = result * 59 + (($defKey == null) ? 43 : $defKey.hashCode());
        Object $defDesc = getDefDesc();
        result = result * 59 + (($defDesc == null) ? 43 : $defDesc.hashCode());
        Object $bizCode = getBizCode();
        result = result * 59 + (($bizCode == null) ? 43 : $bizCode.hashCode());
        Object $actDefId = getActDefId();
        result = result * 59 + (($actDefId == null) ? 43 : $actDefId.hashCode());
        Object $actModelId = getActModelId();
        result = result * 59 + (($actModelId == null) ? 43 : $actModelId.hashCode());
        Object $actDeployId = getActDeployId();
        result = result * 59 + (($actDeployId == null) ? 43 : $actDeployId.hashCode());
        Object $bpmCategory = getBpmCategory();
        result = result * 59 + (($bpmCategory == null) ? 43 : $bpmCategory.hashCode());
        Object $creator = getCreator();
        result = result * 59 + (($creator == null) ? 43 : $creator.hashCode());
        Object $createTime = getCreateTime();
        result = result * 59 + (($createTime == null) ? 43 : $createTime.hashCode());
        return result;
    }

    /**
     * Builds the text by concatenation, so null fields print as "null", creator prints through
     * UserDTO.toString and createTime through Date.toString in the JVM's default zone, not through
     * the JSON serializers.
     */
    public String toString() {
        return "BpmListResponse(defId=" + getDefId() + ", defName=" + getDefName() + ", defKey=" + getDefKey() + ", defDesc=" + getDefDesc() + ", bizCode=" + getBizCode() + ", defStatus=" + getDefStatus() + ", actDefId=" + getActDefId() + ", actModelId=" + getActModelId() + ", actDeployId=" + getActDeployId() + ", version=" + getVersion() + ", isEffectiveVersion=" + getIsEffectiveVersion() + ", isManageVersion=" + getIsManageVersion() + ", bpmCategory=" + getBpmCategory() + ", creator=" + getCreator() + ", createTime=" + getCreateTime() + ")";
    }
}
