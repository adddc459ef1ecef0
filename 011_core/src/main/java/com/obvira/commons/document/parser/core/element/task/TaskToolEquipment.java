/*
 * Holds one tool or equipment line of a task: a reference number, a quantity or an as-required
 * flag, a designation, a linked ToolEquipment, a torque, a list of TaskToolEin entries, and
 * alternative tools as nested entries of this same type. setQty turns the quantity "AR" into the
 * asRequired flag. setDesignation also renames a tool that is already linked, so the order of
 * setTool and setDesignation matters. Equality and hashing cover all eight fields, recursing
 * through replacements.
 */
package com.obvira.commons.document.parser.core.element.task;

import com.obvira.commons.document.parser.core.element.core.BasicDefinition;
import com.obvira.commons.document.parser.core.element.core.Description;
import com.obvira.commons.document.parser.core.element.core.ToolEquipment;
import com.obvira.commons.document.parser.core.element.core.Torque;
import com.obvira.commons.document.parser.core.element.task.inner.TaskToolEin;

import java.util.ArrayList;
import java.util.List;

//对T文档中工具设备的描述
public class TaskToolEquipment extends BasicDefinition {
    //部件或工具/设备唯一编号
    private String reference;
    //  e.g.:1 2 4
    private String qty;
    //  e.g: qty="AR"
    private Boolean asRequired;
    /**
     * Mirrored into the tool's name by setDesignation, but only for a tool linked before that
     * call.
     */
    private Description designation;
    // 对工具设备的引用
    private ToolEquipment tool;
    //力矩
    private Torque torque;
    private List<TaskToolEin> einList;
    //工具的替代项
    private List<TaskToolEquipment> replacements;

    /**
     * qty stays null until setQty stores a value other than AR, while asRequired starts false and
     * both lists start empty.
     */
    public TaskToolEquipment() {
        this.asRequired = false;
        this.einList = new ArrayList();
        this.replacements = new ArrayList();
    }


    /**
     * Also writes the designation into the linked tool's name, changing that ToolEquipment object.
     * A tool given to setTool afterwards is not renamed, so its name may differ from designation.
     */
    public void setDesignation(Description designation) {
        this.designation = designation;
        if (tool != null) {
            tool.setName(designation);
        }
    }
    /**
     * "AR" in any letter case sets asRequired to true and leaves qty as it was, null if never set.
     * Any other value, null included, replaces qty without clearing asRequired. Example:
     * setQty("ar") then setQty("2") leaves qty "2" and asRequired true.
     */
    public void setQty(String qty) {
        if ("AR".equalsIgnoreCase(qty)) {
            this.asRequired = true;
        } else {
            this.qty = qty;
        }
    }

    public String getReference() {
        return this.reference;
    }

    public String getQty() {
        return this.qty;
    }

    /**
     * Boxed, so setAsRequired(null) makes this null; equals and hashCode handle that, but a caller
     * that unboxes it would throw NullPointerException.
     */
    public Boolean getAsRequired() {
        return this.asRequired;
    }

    public Description getDesignation() {
        return this.designation;
    }

    public ToolEquipment getTool() {
        return this.tool;
    }

    public Torque getTorque() {
        return this.torque;
    }

    public List<TaskToolEin> getEinList() {
        return this.einList;
    }

    public List<TaskToolEquipment> getReplacements() {
        return this.replacements;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setAsRequired(Boolean asRequired) {
        this.asRequired = asRequired;
    }

    /**
     * Plain assignment: the tool's name is not synced with designation here.
     */
    public void setTool(ToolEquipment tool) {
        this.tool = tool;
    }

    public void setTorque(Torque torque) {
        this.torque = torque;
    }

    public void setEinList(List<TaskToolEin> einList) {
        this.einList = einList;
    }

    /**
     * Each replacement is itself a TaskToolEquipment, so equals, hashCode and toString descend
     * into these nested entries.
     */
    public void setReplacements(List<TaskToolEquipment> replacements) {
        this.replacements = replacements;
    }

    /**
     * Lists all eight fields; nested replacements print through their own toString.
     */
    public String toString() {
        return "TaskToolEquipment(reference=" + this.getReference() + ", qty=" + this.getQty() + ", asRequired=" + this.getAsRequired() + ", designation=" + this.getDesignation() + ", tool=" + this.getTool() + ", torque=" + this.getTorque() + ", einList=" + this.getEinList() + ", replacements=" + this.getReplacements() + ")";
    }

    /**
     * Checks the eight own fields, asRequired first, counting two nulls as equal; BasicDefinition
     * fields are not compared. qty and asRequired are compared separately, so an AR entry differs
     * from one with qty null and asRequired false.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof TaskToolEquipment)) {
            return false;
        } else {
            TaskToolEquipment other = (TaskToolEquipment)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$asRequired = this.getAsRequired();
                Object other$asRequired = other.getAsRequired();
                if (this$asRequired == null) {
                    if (other$asRequired != null) {
                        return false;
                    }
                } else if (!this$asRequired.equals(other$asRequired)) {
                    return false;
                }

                Object this$reference = this.getReference();
                Object other$reference = other.getReference();
                if (this$reference == null) {
                    if (other$reference != null) {
                        return false;
                    }
                } else if (!this$reference.equals(other$reference)) {
                    return false;
                }

                Object this$qty = this.getQty();
                Object other$qty = other.getQty();
                if (this$qty == null) {
                    if (other$qty != null) {
                        return false;
                    }
                } else if (!this$qty.equals(other$qty)) {
                    return false;
                }

                // A match breaks out of the labelled block; falling through to return false means
                // the designations differ.
                label107: {
                    Object this$designation = this.getDesignation();
                    Object other$designation = other.getDesignation();
                    if (this$designation == null) {
                        if (other$designation == null) {
                            break label107;
                        }
                    } else if (this$designation.equals(other$designation)) {
                        break label107;
                    }

                    return false;
                }

                Object this$tool = this.getTool();
                Object other$tool = other.getTool();
                if (this$tool == null) {
                    if (other$tool != null) {
                        return false;
                    }
                } else if (!this$tool.equals(other$tool)) {
                    return false;
                }

                label93: {
                    Object this$torque = this.getTorque();
                    Object other$torque = other.getTorque();
                    if (this$torque == null) {
                        if (other$torque == null) {
                            break label93;
                        }
                    } else if (this$torque.equals(other$torque)) {
                        break label93;
                    }

                    return false;
                }

                // List.equals compares in order, so the same EIN entries or replacements in
                // another order make two entries unequal.
                Object this$einList = this.getEinList();
                Object other$einList = other.getEinList();
                if (this$einList == null) {
                    if (other$einList != null) {
                        return false;
                    }
                } else if (!this$einList.equals(other$einList)) {
                    return false;
                }

                Object this$replacements = this.getReplacements();
                Object other$replacements = other.getReplacements();
                if (this$replacements == null) {
                    if (other$replacements != null) {
                        return false;
                    }
                } else if (!this$replacements.equals(other$replacements)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * equals calls this on the other object, so a subclass that overrides it can refuse equality
     * with this type.
     */
    protected boolean canEqual(Object other) {
        return other instanceof TaskToolEquipment;
    }

    /**
     * Uses the same eight fields as equals: each step multiplies by 59 and adds the field's hash,
     * or 43 for null. Example: with asRequired false the first step gives 1 * 59 +
     * Boolean.FALSE.hashCode() = 59 + 1237 = 1296.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $asRequired = this.getAsRequired();
        result = result * 59 + ($asRequired == null ? 43 : $asRequired.hashCode());
        Object $reference = this.getReference();
        result = result * 59 + ($reference == null ? 43 : $reference.hashCode());
        Object $qty = this.getQty();
        result = result * 59 + ($qty == null ? 43 : $qty.hashCode());
        Object $designation = this.getDesignation();
        result = result * 59 + ($designation == null ? 43 : $designation.hashCode());
        Object $tool = this.getTool();
        result = result * 59 + ($tool == null ? 43 : $tool.hashCode());
        Object $torque = this.getTorque();
        result = result * 59 + ($torque == null ? 43 : $torque.hashCode());
        Object $einList = this.getEinList();
        result = result * 59 + ($einList == null ? 43 : $einList.hashCode());
        Object $replacements = this.getReplacements();
        result = result * 59 + ($replacements == null ? 43 : $replacements.hashCode());
        return result;
    }
}
