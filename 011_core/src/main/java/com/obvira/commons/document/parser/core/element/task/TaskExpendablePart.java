/*
 * Holds one expendable part named by a task; fluent setters return this so calls chain, and
 * linking an ExpendablePart fills the copied fields.
 */
package com.obvira.commons.document.parser.core.element.task;

import com.obvira.commons.document.parser.core.element.core.BasicDefinition;
import com.obvira.commons.document.parser.core.element.core.Description;
import com.obvira.commons.document.parser.core.element.core.ExpendablePart;

public class TaskExpendablePart extends BasicDefinition {

    private String figItem;
    private Description designation;
    private String csn;
    //对零件的引用
    private ExpendablePart expendablePart;

    public TaskExpendablePart() {
    }

    public TaskExpendablePart setFigItem(String figItem) {
        this.figItem = figItem;
        return this;
    }

    public TaskExpendablePart setDesignation(Description designation) {
        this.designation = designation;
        return this;
    }

    public TaskExpendablePart setCsn(String csn) {
        this.csn = csn;
        return this;
    }

    /**
     * Copies the part's name and csn into designation and csn, overwriting earlier values, and
     * leaves figItem alone. Calling setDesignation or setCsn afterwards overrides the copy, and a
     * null part throws NullPointerException.
     */
    public TaskExpendablePart setExpendablePart(ExpendablePart expendablePart) {
        this.expendablePart = expendablePart;
        designation=expendablePart.getName();
        csn=expendablePart.getCsn();

        return this;
    }

    public String getFigItem() {
        return this.figItem;
    }

    public Description getDesignation() {
        return this.designation;
    }

    public String getCsn() {
        return this.csn;
    }

    public ExpendablePart getExpendablePart() {
        return this.expendablePart;
    }

}
