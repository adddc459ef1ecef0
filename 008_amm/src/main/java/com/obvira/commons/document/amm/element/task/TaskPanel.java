/*
 * Describes a panel referenced by a task by number and name. Setters return this, and setPanel
 * copies both values from a Panel.
 */
package com.obvira.commons.document.amm.element.task;

import com.obvira.commons.document.amm.element.core.BasicDefinition;
import com.obvira.commons.document.amm.element.core.Description;
import com.obvira.commons.document.amm.element.core.Panel;
import lombok.Getter;

@Getter
public class TaskPanel extends BasicDefinition {

    private String number;

    private Description name;

    private Panel panel;

    public TaskPanel setNumber(String number) {
        this.number = number;
        return this;
    }

    public TaskPanel setName(Description name) {
        this.name = name;
        return this;
    }

    /**
     * Overwrites any earlier number and name, and a null panel throws NullPointerException at
     * getName.
     */
    public TaskPanel setPanel(Panel panel) {
        this.panel = panel;
        this.name = panel.getName();
        this.number = panel.getNumber();
        return this;
    }
}
