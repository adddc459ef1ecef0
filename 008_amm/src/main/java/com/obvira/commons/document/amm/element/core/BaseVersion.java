/*
 * Abstract base that gives an element a revision date and a flag for changed text. Both are plain
 * mutable fields with no validation.
 */
package com.obvira.commons.document.amm.element.core;

/**
 * 有版本信息的基类
 */
public abstract class BaseVersion extends BaseElement {
    /**
     * 修订日期
     */
    private String revDate;
    /**
     * 文字是否有修改
     */
    private Boolean changed;

    public String getRevDate() {
        return revDate;
    }

    /**
     * Boolean wrapper, so this returns null until set, which callers must tell apart from false.
     */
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
