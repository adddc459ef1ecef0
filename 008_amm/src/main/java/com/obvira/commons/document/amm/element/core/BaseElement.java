/*
 * Root of the element model. It gives each element a type name taken from its runtime class, a
 * lazily generated id and a status that starts as "default".
 */
package com.obvira.commons.document.amm.element.core;

import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * 基础元素
 */
public abstract class BaseElement {

    /**
     * 元类型
     */
    public String getElementType() {
        return this.getClass().getSimpleName();
    }

   
    private String uid;

    public String getUid() {
        // A null or empty uid is replaced by a random UUID on first read and then kept, so
        // repeated reads return the same value until setUid changes it.
        if (StringUtils.isEmpty(uid)) {
            uid = UUID.randomUUID().toString();
        }
        return uid;
    }

    public BaseElement setUid(String uid) {
        this.uid = uid;
        return this;
    }

 
    private String status = "default";

   
    public String getStatus() {
        return status;
    }

   
    public BaseElement setStatus(String status) {
        this.status = status;
        return this;
    }
}
