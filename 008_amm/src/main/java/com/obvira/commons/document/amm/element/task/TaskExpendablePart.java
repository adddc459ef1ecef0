/*
 * Describes an expendable part used in a task by figure item, designation and CSN. Setters return
 * this so that calls can chain, and setExpendablePart copies the part's name and CSN but leaves
 * figItem as it was.
 */
package com.obvira.commons.document.amm.element.task;

import com.obvira.commons.document.amm.element.core.BasicDefinition;
import com.obvira.commons.document.amm.element.core.Description;
import com.obvira.commons.document.amm.element.core.ExpendablePart;
import lombok.Getter;

@Getter
public class TaskExpendablePart extends BasicDefinition {

    private String figItem;

    private Description designation;

    private String csn;

    private ExpendablePart expendablePart;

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
     * Replaces any designation and CSN set earlier, and later setDesignation or setCsn calls
     * override the copied values. A null part throws NullPointerException at getName.
     */
    public TaskExpendablePart setExpendablePart(ExpendablePart expendablePart) {
        this.expendablePart = expendablePart;
        this.designation = expendablePart.getName();
        this.csn = expendablePart.getCsn();
        return this;
    }
}
