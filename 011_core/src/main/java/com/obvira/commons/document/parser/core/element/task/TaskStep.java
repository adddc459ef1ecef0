/*
 * Holds one task step as a tree node: text blocks, signs, directives, attachments and nested
 * subSteps. Custom references come from the blocks on demand through getCustomRefs, depending on
 * the status values of the stored entries. setCustomRefs and setBlocks only store their lists and
 * rebuild nothing. The constructor starts every list empty and isNotSelf false, and leaves cbList
 * and additionalContent null and stepLevel at zero.
 */
package com.obvira.commons.document.parser.core.element.task;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.obvira.commons.document.parser.core.element.core.Attachment;
import com.obvira.commons.document.parser.core.element.core.BasicDefinition;
import com.obvira.commons.document.parser.core.element.core.Directive;
import com.obvira.commons.document.parser.core.element.core.Sign;
import com.obvira.commons.document.parser.core.element.core.cb.CircuitBreakerList;
import com.obvira.commons.document.parser.core.element.core.text.Text;
import com.obvira.commons.document.parser.core.util.CustomRefUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class TaskStep extends BasicDefinition implements CustomTag {

    private int stepLevel;
    private List<Text> blocks;
    private CircuitBreakerList cbList;
    private List<TaskStep> subSteps;
    private Boolean isNotSelf;
    private List<Sign> signs;
    private List<Sign> tmpSigns;
    private List<Directive> directives;
    private List<Attachment> attachments;
    private List<CustomRef> customRefs;
    private List<RefReplacement> refReplacements;
    private AdditionalContent additionalContent;

    public TaskStep() {
        this.blocks = new ArrayList();
        this.subSteps = new ArrayList();
        this.isNotSelf = false;
        this.signs = new ArrayList();
        this.tmpSigns = new ArrayList();
        this.directives = new ArrayList();
        this.attachments = new ArrayList();
        this.customRefs = new ArrayList();
        this.refReplacements = new ArrayList();
    }

    /**
     * Three outcomes: if any stored entry has a non-zero status the list is returned as it is;
     * otherwise a null or empty list, or one whose every custom status is 0, is rebuilt from
     * blocks; a non-empty list with all statuses 0 but some non-zero custom status is returned as
     * it is. Example: two entries with status 0 and custom status 0 are rebuilt on every call,
     * picking up edits to blocks.
     */
    public List<CustomRef> getCustomRefs() {
        if (CollectionUtils.isNotEmpty(this.customRefs) && this.refModByExternal()) {
            return this.customRefs;
        } else {
            if (CollectionUtils.isEmpty(this.customRefs) || this.allRefIsOrigin()) {
                // The list is replaced, not emptied, so one passed to setCustomRefs or returned by
                // an earlier call keeps its entries, and a null list is rebuilt too.
                this.customRefs = CustomRefUtils.getCustomRefsWithTexts(this.blocks);
            }

            return this.customRefs;
        }
    }

    @JsonIgnore
    private boolean allRefIsOrigin() {
        // Gives false for a null or empty list, which is why the caller tests emptiness on its own
        // before rebuilding.
        return CollectionUtils.isNotEmpty(this.customRefs) ? this.customRefs.stream().allMatch((customRef) -> {
            return customRef.getCustomStatus() == 0;
        }) : false;
    }

    @JsonIgnore
    protected boolean refModByExternal() {
        // True when at least one entry has a non-zero status; it reads getStatus, while
        // allRefIsOrigin reads getCustomStatus.
        return CollectionUtils.isNotEmpty(this.customRefs) ? this.customRefs.stream().filter((customRef) -> {
            return customRef.getStatus() != 0;
        }).count() > 0L : false;
    }

    public int getStepLevel() {
        return this.stepLevel;
    }

    public List<Text> getBlocks() {
        return this.blocks;
    }

    public CircuitBreakerList getCbList() {
        return this.cbList;
    }

    public List<TaskStep> getSubSteps() {
        return this.subSteps;
    }

    public Boolean getIsNotSelf() {
        return this.isNotSelf;
    }

    public List<Sign> getSigns() {
        return this.signs;
    }

    public List<Sign> getTmpSigns() {
        return this.tmpSigns;
    }

    public List<Directive> getDirectives() {
        return this.directives;
    }

    public List<Attachment> getAttachments() {
        return this.attachments;
    }

    public List<RefReplacement> getRefReplacements() {
        return this.refReplacements;
    }

    public AdditionalContent getAdditionalContent() {
        return this.additionalContent;
    }

    public void setStepLevel(int stepLevel) {
        this.stepLevel = stepLevel;
    }

    /**
     * Replacing blocks leaves customRefs as they are; the new blocks are used only when a later
     * getCustomRefs call rebuilds.
     */
    public void setBlocks(List<Text> blocks) {
        this.blocks = blocks;
    }

    public void setCbList(CircuitBreakerList cbList) {
        this.cbList = cbList;
    }

    public void setSubSteps(List<TaskStep> subSteps) {
        this.subSteps = subSteps;
    }

    public void setIsNotSelf(Boolean isNotSelf) {
        this.isNotSelf = isNotSelf;
    }

    public void setSigns(List<Sign> signs) {
        this.signs = signs;
    }

    public void setTmpSigns(List<Sign> tmpSigns) {
        this.tmpSigns = tmpSigns;
    }

    public void setDirectives(List<Directive> directives) {
        this.directives = directives;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    /**
     * Stored as given; whether getCustomRefs keeps this list depends on the status values of its
     * entries.
     */
    public void setCustomRefs(List<CustomRef> customRefs) {
        this.customRefs = customRefs;
    }

    public void setRefReplacements(List<RefReplacement> refReplacements) {
        this.refReplacements = refReplacements;
    }

    public void setAdditionalContent(AdditionalContent additionalContent) {
        this.additionalContent = additionalContent;
    }
}
