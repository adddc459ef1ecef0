/*
 * Describes a zone referenced by a task by number and designation. Setters return this, and
 * setZone copies both from the Zone's number and name.
 */
package com.obvira.commons.document.amm.element.task;

import com.obvira.commons.document.amm.element.core.BasicDefinition;
import com.obvira.commons.document.amm.element.core.Description;
import com.obvira.commons.document.amm.element.core.Zone;
import lombok.Getter;

@Getter
public class TaskZone extends BasicDefinition {

    private String number;

    private Description designation;

    private Zone zone;

    public TaskZone setNumber(String number) {
        this.number = number;
        return this;
    }

    public TaskZone setDesignation(Description designation) {
        this.designation = designation;
        return this;
    }

    /**
     * Replaces earlier values, and later setNumber or setDesignation calls override the copies. A
     * null zone throws NullPointerException.
     */
    public TaskZone setZone(Zone zone) {
        this.zone = zone;
        this.designation = zone.getName();
        this.number = zone.getNumber();
        return this;
    }
}
