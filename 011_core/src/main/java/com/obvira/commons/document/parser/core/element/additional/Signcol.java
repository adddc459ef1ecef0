/*
 * Holds a sign-off column: id, role code and name, a valid flag that starts at 1, a highest level
 * and the ordered steps it covers. push is the only method with logic: it appends a step and keeps
 * st as the first step pushed and ed as the latest, so pushing steps in order yields the column's
 * start and end.
 */
package com.obvira.commons.document.parser.core.element.additional;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class Signcol {
    private String id;
    private String roleCode;
    private String roleName;
    private int valid = 1;
    private String highestLevel;
    private String st;
    private String ed;
    private List<String> steps = new ArrayList<>();

    /**
     * Returns this for chaining; st is filled only while blank, but ed is overwritten on every
     * push. For example push("A").push("B").push("C") gives st "A" and ed "C". A blank step is
     * still appended, and a blank st lets the next step become st.
     */
    public Signcol push(String step) {
        steps.add(step);
        if (StringUtils.isBlank(st)) {
            st = step;
        }
        ed = step;
        return this;
    }

    public String getId() {
        return id;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getValid() {
        return valid;
    }

    public String getHighestLevel() {
        return highestLevel;
    }

    public String getSt() {
        return st;
    }

    public String getEd() {
        return ed;
    }

    public List<String> getSteps() {
        return steps;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public void setHighestLevel(String highestLevel) {
        this.highestLevel = highestLevel;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public void setEd(String ed) {
        this.ed = ed;
    }

    /**
     * Replacing the list does not touch st or ed, which keep whatever earlier pushes or setters
     * gave them.
     */
    public void setSteps(List<String> steps) {
        this.steps = steps;
    }
}
