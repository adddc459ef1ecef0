/*
 * Base for parsed elements, giving each an oid, a uid, a revised flag starting at 0, an origin
 * starting as "manual" and a status starting as "default". Its setters, apart from setOid, return
 * this for chaining.
 */
package com.obvira.commons.document.parser.core.element.core;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * 元素基础类<br/>
 * 提供了一些公共属性：<br/>
 * - 唯一标识
 * - uid
 * - revised
 * - 元素来源与处理状态
 */
public abstract class BaseElement {


    /**
     * 唯一标识
     */
    private String oid;
    //uid
    private String uid;

    //revised标记
    private int revised = 0;

    //元素来源类型，默认manual
    private String eleOrigin = "manual";

    //元素处理状态
    private String status = "default";

    /**
     * Uses the runtime class, so every subclass reports its own simple name without overriding
     * this.
     */
    public String getElementType() {
        return this.getClass().getSimpleName();
    }

    /**
     * 获取实际uid，不自动生成
     */
    @JsonIgnore
    public String getActUid() {
        return uid;
    }


    /**
     * 若uid为空则随机生成，避免出现uid为空的情况
     */
    public String getUid() {
        // Assigns a random UUID on the first read when uid is null or empty and keeps it, so later
        // reads return the same value; a whitespace-only uid is kept as is. getActUid reads the
        // field without this side effect and is excluded from Jackson output.
        if (StringUtils.isEmpty(uid)) {
            uid = UUID.randomUUID().toString();
        }
        return uid;
    }

    /**
     * Returns this typed as BaseElement, so a chain continued after this call sees only
     * BaseElement's methods.
     */
    public BaseElement setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public BaseElement setStatus(String status) {
        this.status = status;
        return this;
    }

    public int getRevised() {
        return revised;
    }

    public BaseElement setRevised(int revised) {
        this.revised = revised;
        return this;
    }

    public String getEleOrigin() {
        return eleOrigin;
    }

    public BaseElement setEleOrigin(String eleOrigin) {
        this.eleOrigin = eleOrigin;
        return this;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }
}
