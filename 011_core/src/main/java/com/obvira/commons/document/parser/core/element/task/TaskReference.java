/*
 * Holds one reference entry of a task, with chaining setters and an optional linked Reference that
 * supplies the reference string.
 */
package com.obvira.commons.document.parser.core.element.task;

import com.obvira.commons.document.parser.core.element.core.BasicDefinition;
import com.obvira.commons.document.parser.core.element.core.Description;
import com.obvira.commons.document.parser.core.element.core.Reference;

public class TaskReference extends BasicDefinition {

    private String reference;
    private Description designation;
    private Reference ref;

    public TaskReference() {
    }

    public TaskReference setReference(String reference) {
        this.reference = reference;
        return this;
    }

    public TaskReference setDesignation(Description designation) {
        this.designation = designation;
        return this;
    }

    /**
     * A null argument is accepted: it clears ref but leaves reference unchanged. Only the
     * reference string is copied, so designation keeps whatever was set before.
     */
    public TaskReference setRef(Reference ref) {
        this.ref = ref;
        if (ref != null) {
            this.reference = ref.getReference();
        }

        return this;
    }

    public String getReference() {
        return this.reference;
    }

    public Description getDesignation() {
        return this.designation;
    }

    public Reference getRef() {
        return this.ref;
    }
}
