/*
 * Describes one tool or equipment item a task calls for, with Lombok @Data generating the
 * remaining accessors, equals and hashCode. The two hand-written setters are kept as written, and
 * Lombok adds the rest.
 */
package com.obvira.commons.document.amm.element.task;

import com.obvira.commons.document.amm.element.core.BasicDefinition;
import com.obvira.commons.document.amm.element.core.Description;
import com.obvira.commons.document.amm.element.core.ToolEquipment;
import com.obvira.commons.document.amm.element.core.Torque;
import com.obvira.commons.document.amm.element.task.inner.TaskToolEin;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class TaskToolEquipment  extends BasicDefinition {

    private String reference;
    private String qty;
    private Boolean asRequired = false;
    private Description designation;
    private ToolEquipment tool;
    private Torque torque;

    private List<TaskToolEin> einList = new ArrayList<>();
    /**
     * Alternatives to this item, each a full TaskToolEquipment of its own.
     */
    private List<TaskToolEquipment> replacements = new ArrayList<>();

    /**
     * Also renames the linked tool when one is already set, so setting the tool after the
     * designation leaves the tool's name as it was.
     */
    public void setDesignation(Description description) {
        this.designation = description;
        if (tool!=null){
            tool.setName(description);
        }
    }

    /**
     * "AR" in any letter case sets asRequired and leaves qty untouched. For example, setQty("ar")
     * leaves qty null, and no later call resets asRequired to false.
     */
    public void setQty(String qty) {
        if ("AR".equalsIgnoreCase(qty)){
            asRequired=true;
        } else {
            this.qty = qty;
        }
    }

}
