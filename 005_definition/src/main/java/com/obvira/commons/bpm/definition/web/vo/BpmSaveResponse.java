/*
 * Holds five string values of a saved definition: the same fields as BpmSaveRequest without
 * bpmCategory. It has a no-argument constructor, getters and setters, and equals, hashCode and
 * toString over all five. Because equals tests instanceof BpmSaveResponse, it never matches a
 * request object even when the shared fields agree.
 */
package com.obvira.commons.bpm.definition.web.vo;

/**
 * 功能描述：bpm定义表单
 */
public class BpmSaveResponse{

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
     * Lets a framework create an empty instance before the setters fill it.
     */
    public BpmSaveResponse() {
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

    /**
     * Same-reference check, type and canEqual checks, then a null-safe comparison of each of the
     * five fields in declaration order.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof BpmSaveResponse)) return false;
        BpmSaveResponse other = (BpmSaveResponse)o;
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
        return !((this$bizCode == null) ? (other$bizCode != null) : !this$bizCode.equals(other$bizCode));
    }

    protected boolean canEqual(Object other) {
        return other instanceof BpmSaveResponse;
    }

    /**
     * With every field null, the steps run 1*59+43 = 102, 6061, 357642, 21100921 and finally
     * 1244954382, which still fits in an int without wrapping.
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
        return result;
    }

    /**
     * Prints the five fields in declaration order, with "null" for unset ones.
     */
    public String toString() {
        return "BpmSaveResponse(defId=" + getDefId() + ", defName=" + getDefName() + ", defKey=" + getDefKey() + ", defDesc=" + getDefDesc() + ", bizCode=" + getBizCode() + ")";
    }
}
