/*
 * Holds one panel a task refers to, set field by field through chaining setters or copied from a
 * Panel.
 */
package com.obvira.commons.document.parser.core.element.task;

import com.obvira.commons.document.parser.core.element.core.BasicDefinition;
import com.obvira.commons.document.parser.core.element.core.Description;
import com.obvira.commons.document.parser.core.element.core.Panel;

public class TaskPanel extends BasicDefinition {

    private String number;
    private Description name;
    private Panel panel;

    public TaskPanel() {
    }

    public TaskPanel setNumber(String number) {
        this.number = number;
        return this;
    }

    public TaskPanel setName(Description name) {
        this.name = name;
        return this;
    }

    /**
     * Takes name and number from the panel, replacing earlier values, and later setters override
     * them again; a null panel throws NullPointerException.
     */
    public TaskPanel setPanel(Panel panel) {
        this.panel = panel;
        this.name=panel.getName();
        this.number=panel.getNumber();

        return this;
    }

    public String getNumber() {
        return this.number;
    }

    public Description getName() {
        return this.name;
    }

    public Panel getPanel() {
        return this.panel;
    }
}
