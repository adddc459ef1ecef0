/*
 * Adds a revision date string and a boxed changed flag to BaseElement; changed starts as null, not
 * false.
 */
package com.obvira.commons.document.parser.core.element.core;

/**
 * 提供了一部分版本信息的基础属性
 */
public abstract class BaseVersion extends BaseElement{
    private String revDate;
    private Boolean changed;

    public String getRevDate() {
        return revDate;
    }

    public Boolean getChanged() {
        return changed;
    }

    public void setRevDate(String revDate) {
        this.revDate = revDate;
    }

    public void setChanged(Boolean changed) {
        this.changed = changed;
    }
}
