/*
 * Models a subtask whose steps may nest sub-steps, and keeps its signs, directives, attachments
 * and additional content in real fields. calcIsNotSelfByRule clears isNotSelf on itself and on
 * every step at every depth, then applies the shared CustomTag rule to itself. It then walks the
 * step tree top-down, and each step receives the temporary signs of the level above as its parent
 * signs.
 */
package com.obvira.commons.document.parser.core.element.task;

import com.obvira.commons.document.parser.core.ConditionPairs;
import com.obvira.commons.document.parser.core.element.core.Attachment;
import com.obvira.commons.document.parser.core.element.core.BaseTask;
import com.obvira.commons.document.parser.core.element.core.Directive;
import com.obvira.commons.document.parser.core.element.core.GraphicReference;
import com.obvira.commons.document.parser.core.element.core.Sign;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class SubTask extends BaseTask implements CustomTag {
    private Boolean isNotSelf = false;
    private List<Sign> signs = new ArrayList<>();
    /**
     * Filled by the shared rule and not cleared here, so repeated evaluations append to it.
     */
    private List<Sign> tmpSigns = new ArrayList<>();
    private List<Directive> directives = new ArrayList<>();
    private List<Attachment> attachments = new ArrayList<>();
    private GraphicReference gr;
    private List<TaskStep> steps = new ArrayList<>();
    private AdditionalContent additionalContent;

    // 优先使用 actUid，其次 key，最后才是父类的 uid
    @Override
    public String getUid() {
        // Blank counts as missing, so an actUid of only spaces falls through to key.
        String key = super.getKey();
        if (StringUtils.isNotBlank(super.getActUid())) {
            return super.getActUid();
        }
        if (StringUtils.isNotBlank(key)) {
            return key;
        }
        return super.getUid();
    }

    @Override
    public void calcIsNotSelfByRule(ConditionPairs conditionPairs, List<Sign> parentSigns) {
        // Needed because the shared rule only ever sets true; without this reset, a flag this
        // subtask got in an earlier run would stay set.
        setIsNotSelf(false);
        for (TaskStep step : steps) {
            this.resetStepIsNotSelf(step);
        }

        // Runs before the steps so that tmpSigns already holds the merged signs that are handed
        // down to them.
        CustomTag.super.calcIsNotSelfByRule(conditionPairs, parentSigns);

        for (TaskStep step : steps) {
            calcSubStepIsNotSelfByRule(step, conditionPairs, getTmpSigns());
        }


    }

    /**
     * Depth-first: a step is evaluated before its sub-steps, which get that step's tmpSigns as
     * parent signs once its own evaluation is done.
     */
    protected void calcSubStepIsNotSelfByRule(TaskStep step, ConditionPairs conditionPairs, List<Sign> parentSigns) {
        step.calcIsNotSelfByRule(conditionPairs, parentSigns);

        if (CollectionUtils.isNotEmpty(step.getSubSteps())) {
            for (TaskStep subStep : step.getSubSteps()) {
                this.calcSubStepIsNotSelfByRule(subStep, conditionPairs, step.getTmpSigns());
            }
        }
    }

    /**
     * 循环重置子步骤的isNotself属性
     *
     * @param step
     */
    protected void resetStepIsNotSelf(TaskStep step) {
        step.setIsNotSelf(false);
        // A null or empty sub-step list ends the recursion; calcSubStepIsNotSelfByRule uses the
        // same check.
        if (CollectionUtils.isNotEmpty(step.getSubSteps())) {
            for (TaskStep subStep : step.getSubSteps()) {
                this.resetStepIsNotSelf(subStep);
            }
        }
    }

    /**
     * These overrides keep values in fields; getCustomRefs and getRefReplacements are not
     * overridden, so they still return fresh empty lists and their setters discard input.
     */
    @Override
    public Boolean getIsNotSelf() {
        return isNotSelf;
    }

    @Override
    public List<Sign> getSigns() {
        return signs;
    }

    @Override
    public List<Sign> getTmpSigns() {
        return tmpSigns;
    }

    @Override
    public List<Directive> getDirectives() {
        return directives;
    }

    @Override
    public List<Attachment> getAttachments() {
        return attachments;
    }

    public GraphicReference getGr() {
        return gr;
    }

    public List<TaskStep> getSteps() {
        return steps;
    }

    @Override
    public AdditionalContent getAdditionalContent() {
        return additionalContent;
    }

    @Override
    public void setIsNotSelf(Boolean isNotSelf) {
        this.isNotSelf = isNotSelf;
    }

    @Override
    public void setSigns(List<Sign> signs) {
        this.signs = signs;
    }

    @Override
    public void setTmpSigns(List<Sign> tmpSigns) {
        this.tmpSigns = tmpSigns;
    }

    @Override
    public void setDirectives(List<Directive> directives) {
        this.directives = directives;
    }

    @Override
    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public void setGr(GraphicReference gr) {
        this.gr = gr;
    }

    /**
     * Stored as given; a null list makes calcIsNotSelfByRule throw NullPointerException when it
     * loops over steps.
     */
    public void setSteps(List<TaskStep> steps) {
        this.steps = steps;
    }

    @Override
    public void setAdditionalContent(AdditionalContent additionalContent) {
        this.additionalContent = additionalContent;
    }
}
