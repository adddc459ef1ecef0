/*
 * Carries six string inputs for saving a definition in a mutable object with a no-argument
 * constructor, getters and setters. equals, hashCode and toString cover all six fields in
 * declaration order, and an instance only ever equals another BpmSaveRequest, never a
 * BpmSaveResponse.
 */
package com.obvira.commons.bpm.definition.web.vo;

/**
 * 功能描述：bpm定义表单
 */
public class BpmSaveRequest{

    /**
     * 流程定义ID
     */
    private String defId;

    /**
     * 定义名称
     */
    private String defName;

    /**
     * 定义key
     */
    private String defKey;

    /**
     * 定义描述
     */
    private String defDesc;

    /**
     * 业务编码
     */
    private String bizCode;

    /**
     * bpm分类
     */
    private String bpmCategory;

    /**
     * An explicit no-argument constructor, so binding code such as Jackson can create an empty
     * instance and then fill it through the setters.
     */
    public BpmSaveRequest() {
    }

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

    public String getBpmCategory() {
        return this.bpmCategory;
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

    public void setBpmCategory(String bpmCategory) {
        this.bpmCategory = bpmCategory;
    }

    /**
     * Compares the six fields in declaration order, each null-safe and stopping at the first
     * mismatch, after the same-reference, type and canEqual checks.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof BpmSaveRequest)) return false;
        BpmSaveRequest other = (BpmSaveRequest)o;
        if (!other.canEqual((Object)this)) return false;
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
        Object this$bpmCategory = getBpmCategory(), other$bpmCategory = other.getBpmCategory();
        return !((this$bpmCategory == null) ? (other$bpmCategory != null) : !this$bpmCategory.equals(other$bpmCategory));
    }

    protected boolean canEqual(Object other) {
        return other instanceof BpmSaveRequest;
    }

    /**
     * Same 59-multiply, 43-for-null scheme as the other objects. With all six fields null, five
     * steps give 1244954382, and the sixth gives 1244954382*59+43 = 73452308581, which wraps in
     * int arithmetic to 437864549.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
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
        Object $bpmCategory = getBpmCategory();
        result = result * 59 + (($bpmCategory == null) ? 43 : $bpmCategory.hashCode());
        return result;
    }

    /**
     * Lists all six fields in declaration order, printing "null" for unset ones.
     */
    public String toString() {
        return "BpmSaveRequest(defId=" + getDefId() + ", defName=" + getDefName() + ", defKey=" + getDefKey() + ", defDesc=" + getDefDesc() + ", bizCode=" + getBizCode() + ", bpmCategory=" + getBpmCategory() + ")";
    }
}
