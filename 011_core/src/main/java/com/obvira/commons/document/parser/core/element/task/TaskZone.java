/*
 * Holds a task's zone number and designation, set directly or copied from a Zone; each setter
 * returns this so calls can be chained.
 */
package com.obvira.commons.document.parser.core.element.task;

import com.obvira.commons.document.parser.core.element.core.BasicDefinition;
import com.obvira.commons.document.parser.core.element.core.Description;
import com.obvira.commons.document.parser.core.element.core.Zone;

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
     * Also overwrites designation and number with the zone's values, so a later setNumber or
     * setDesignation wins over them; a null zone is stored first and then getName throws
     * NullPointerException.
     */
    public TaskZone setZone(Zone zone) {
        this.zone = zone;
        this.designation = zone.getName();
        this.number = zone.getNumber();
        return this;
    }
}
