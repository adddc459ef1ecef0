/*
 * Adds to a BasicDefinition a circuit breaker, its designation, the panel it sits on and a
 * location string. The class is a mutable holder whose accessors store and return the given
 * references.
 */
package com.obvira.commons.document.amm.element.core.cb;

import com.obvira.commons.document.amm.element.core.BasicDefinition;
import com.obvira.commons.document.amm.element.core.Description;
import com.obvira.commons.document.amm.element.core.Panel;

public class CircuitBreakerData extends BasicDefinition {
    private CircuitBreaker cb;
    private Description designation;
    private Panel panel;
    /**
     * The location is free text, separate from the Panel object; nothing here checks that the two
     * agree.
     */
    private String cbLocation;

    public CircuitBreaker getCb() {
        return cb;
    }

    public Description getDesignation() {
        return designation;
    }

    public Panel getPanel() {
        return panel;
    }

    public String getCbLocation() {
        return cbLocation;
    }

    /**
     * No null check, and every getter returns null until its setter has been called.
     */
    public void setCb(CircuitBreaker cb) {
        this.cb = cb;
    }

    public void setDesignation(Description designation) {
        this.designation = designation;
    }

    /**
     * The panel is kept as the same reference passed in, so later changes to that Panel show
     * through here.
     */
    public void setPanel(Panel panel) {
        this.panel = panel;
    }

    public void setCbLocation(String cbLocation) {
        this.cbLocation = cbLocation;
    }
}
