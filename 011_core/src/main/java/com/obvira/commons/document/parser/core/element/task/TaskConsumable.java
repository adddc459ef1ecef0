/*
 * Holds one consumable entry of a task, filled either directly through fluent setters that return
 * this or by copying from a linked Consumable.
 */
package com.obvira.commons.document.parser.core.element.task;

import com.obvira.commons.document.parser.core.element.core.BasicDefinition;
import com.obvira.commons.document.parser.core.element.core.Consumable;
import com.obvira.commons.document.parser.core.element.core.Description;

public class TaskConsumable extends BasicDefinition {

    private String reference;
    private Description designation;
    private Consumable consumable;

    public TaskConsumable() {
    }

    public TaskConsumable setReference(String reference) {
        this.reference = reference;
        return this;
    }

    public TaskConsumable setDesignation(Description designation) {
        this.designation = designation;
        return this;
    }

    /**
     * Overwrites reference and designation with the consumable's number and name, so a later
     * setReference or setDesignation wins over the copy; a null argument throws
     * NullPointerException.
     */
    public TaskConsumable setConsumable(Consumable consumable) {
        this.consumable = consumable;
            this.reference = consumable.getNumber();
            this.designation = consumable.getName();

        return this;
    }

    public String getReference() {
        return this.reference;
    }

    public Description getDesignation() {
        return this.designation;
    }

    public Consumable getConsumable() {
        return this.consumable;
    }
}
