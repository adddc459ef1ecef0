/*
 * Describes a consumable cited in a task by its reference and designation. Every setter returns
 * this so that calls can chain, and setConsumable fills both fields from a Consumable.
 */
package com.obvira.commons.document.amm.element.task;

import com.obvira.commons.document.amm.element.core.BasicDefinition;
import com.obvira.commons.document.amm.element.core.Consumable;
import com.obvira.commons.document.amm.element.core.Description;
import lombok.Getter;

/**
 * <p>
 *     1、任务中引用的消耗品，只描述编号和名称，不编写数量<br />
 * </p>
 */
@Getter
public class TaskConsumable extends BasicDefinition {

    private String reference;

    private Description designation;

    /**
     * 消耗品详细项
     */
    private Consumable consumable;

    public TaskConsumable setReference(String reference) {
        this.reference = reference;
        return this;
    }

    public TaskConsumable setDesignation(Description designation) {
        this.designation = designation;
        return this;
    }

    /**
     * Order matters here: this overwrites any earlier reference and designation, and a later
     * setReference or setDesignation replaces the copied values. A null argument is stored first
     * and then throws NullPointerException at getNumber.
     */
    public TaskConsumable setConsumable(Consumable consumable) {
        this.consumable = consumable;
        this.reference = consumable.getNumber();
        this.designation = consumable.getName();
        return this;
    }
}
