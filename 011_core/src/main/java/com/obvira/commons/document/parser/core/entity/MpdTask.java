/*
 * Carries one task row as strings, with three ThresholdAndInterval blocks and the revision fields
 * that RevisionAttrs requires. Task fields have fluent setters that return this, so a row can be
 * filled in one chained expression. The RevisionAttrs setters return void as that interface
 * defines them. The nested type collapses line breaks in threshold and interval text, and Lombok's
 * @ToString prints all fields, each nested block through its own toString.
 */
package com.obvira.commons.document.parser.core.entity;

import com.obvira.commons.document.parser.core.element.core.RevisionAttrs;

import java.util.ArrayList;
import java.util.List;

import lombok.ToString;

import org.apache.commons.lang3.StringUtils;

@ToString
public class MpdTask implements RevisionAttrs {
    /**
     * 章节
     */
    private String section;

    /**
     * 任务号
     */
    private String taskNumber;

    /**
     * 来源任务参考
     */
    private String sourceTaskReference;

    /**
     * 访问
     */
    private String access;

    /**
     * 准备
     */
    private String preparation;

    /**
     * 区域
     */
    private String zone;

    /**
     * 描述
     */
    private String description;
    /**
     * 技能\工种代码
     */
    private String skillCode;

    /**
     * 任务代码
     */
    private String taskCode;

    /**
     * 非航程敏感
     */
    private ThresholdAndInterval nonRangeSensitive;

    /**
     * FH优化
     */
    private ThresholdAndInterval fhOptimized;

    /**
     * FC优化
     */
    private ThresholdAndInterval fcOptimized;

    /**
     * 来源
     */
    private String source;

    /**
     * TCI
     */
    private String tci;

    /**
     * TPS
     */
    private String tps;

    /**
     * 参考
     */
    private String reference;

    /**
     * 人数
     */
    private String men;

    /**
     * 任务工时
     */
    private String taskMh;

    /**
     * 访问工时
     */
    private String accessMh;

    /**
     * 准备工时
     */
    private String prepMh;

    /**
     * 适用性
     */
    private String applicability;


    /**
     * Starts as "U" and deleted starts as false, so a task that never receives revision data still
     * reports these values instead of null.
     */
    private String chg = "U";
    /**
     * 唯一标识
     */
    private String key;

    private String revDate;

    /**
     * Boxed, so setDeleted can still store null even though the field starts as false.
     */
    private Boolean deleted = false;

    /**
     * Starts as an empty mutable list owned by this task until setChangeList replaces it.
     */
    private List<String> changeList = new ArrayList<>();

    /**
     * Each task-field setter stores the value unchanged and returns this; only the nested
     * ThresholdAndInterval setters alter their input.
     */
    public MpdTask setSection(String section) {
        this.section = section;
        return this;
    }

    public MpdTask setTaskNumber(String taskNumber) {
        this.taskNumber = taskNumber;
        return this;
    }

    public MpdTask setSourceTaskReference(String sourceTaskReference) {
        this.sourceTaskReference = sourceTaskReference;
        return this;
    }

    public MpdTask setAccess(String access) {
        this.access = access;
        return this;
    }

    public MpdTask setPreparation(String preparation) {
        this.preparation = preparation;
        return this;
    }

    public MpdTask setZone(String zone) {
        this.zone = zone;
        return this;
    }

    public MpdTask setDescription(String description) {
        this.description = description;
        return this;
    }

    public MpdTask setSkillCode(String skillCode) {
        this.skillCode = skillCode;
        return this;
    }

    public MpdTask setTaskCode(String taskCode) {
        this.taskCode = taskCode;
        return this;
    }

    /**
     * The block is stored by reference, so later changes made through its own setters show in this
     * task.
     */
    public MpdTask setNonRangeSensitive(ThresholdAndInterval nonRangeSensitive) {
        this.nonRangeSensitive = nonRangeSensitive;
        return this;
    }

    public MpdTask setFhOptimized(ThresholdAndInterval fhOptimized) {
        this.fhOptimized = fhOptimized;
        return this;
    }

    public MpdTask setFcOptimized(ThresholdAndInterval fcOptimized) {
        this.fcOptimized = fcOptimized;
        return this;
    }

    public MpdTask setSource(String source) {
        this.source = source;
        return this;
    }

    public MpdTask setTci(String tci) {
        this.tci = tci;
        return this;
    }

    public MpdTask setTps(String tps) {
        this.tps = tps;
        return this;
    }

    public MpdTask setReference(String reference) {
        this.reference = reference;
        return this;
    }

    public MpdTask setMen(String men) {
        this.men = men;
        return this;
    }

    public MpdTask setTaskMh(String taskMh) {
        this.taskMh = taskMh;
        return this;
    }

    public MpdTask setAccessMh(String accessMh) {
        this.accessMh = accessMh;
        return this;
    }

    public MpdTask setPrepMh(String prepMh) {
        this.prepMh = prepMh;
        return this;
    }

    public MpdTask setApplicability(String applicability) {
        this.applicability = applicability;
        return this;
    }


    /**
     * Holds four text values for one schedule variant, sample and full-percent threshold and
     * interval; each setter rewrites line breaks before storing and returns this.
     */
    public static class ThresholdAndInterval {
        private String sampleThreshold;
        private String sampleInterval;
        private String fullPercentThreshold;
        private String fullPercentInterval;

        /**
         * Each run of one or more newlines becomes a single space, e.g. "a\n\nb\nc" becomes "a b
         * c"; null, empty or whitespace-only input skips the replace and is stored as given, so
         * replaceAll is never called on null.
         */
        public ThresholdAndInterval setSampleThreshold(String sampleThreshold) {
            if (StringUtils.isNotBlank(sampleThreshold)) {
                sampleThreshold = sampleThreshold.replaceAll("\n+", " ");
            }
            this.sampleThreshold = sampleThreshold;
            return this;
        }

        /**
         * Same rule as setSampleThreshold: newline runs become one space, blank input is kept as
         * is.
         */
        public ThresholdAndInterval setSampleInterval(String sampleInterval) {
            if (StringUtils.isNotBlank(sampleInterval)) {
                sampleInterval = sampleInterval.replaceAll("\n+", " ");
            }
            this.sampleInterval = sampleInterval;
            return this;
        }

        /**
         * Same newline collapsing and blank handling as the other three setters.
         */
        public ThresholdAndInterval setFullPercentThreshold(String fullPercentThreshold) {
            if (StringUtils.isNotBlank(fullPercentThreshold)) {
                fullPercentThreshold = fullPercentThreshold.replaceAll("\n+", " ");
            }
            this.fullPercentThreshold = fullPercentThreshold;
            return this;
        }

        /**
         * Same newline collapsing and blank handling as the other three setters.
         */
        public ThresholdAndInterval setFullPercentInterval(String fullPercentInterval) {
            if (StringUtils.isNotBlank(fullPercentInterval)) {
                fullPercentInterval = fullPercentInterval.replaceAll("\n+", " ");
            }
            this.fullPercentInterval = fullPercentInterval;
            return this;
        }

        public String getSampleThreshold() {
            return sampleThreshold;
        }

        public String getSampleInterval() {
            return sampleInterval;
        }

        public String getFullPercentThreshold() {
            return fullPercentThreshold;
        }

        public String getFullPercentInterval() {
            return fullPercentInterval;
        }


        /**
         * Lists the four values as MpdTask.ThresholdAndInterval(name=value, ...), printing unset
         * fields as "null"; MpdTask's generated toString embeds this text for each block.
         */
        @Override
        public String toString() {
            return "MpdTask.ThresholdAndInterval(sampleThreshold=" + this.getSampleThreshold() + ", sampleInterval=" + this.getSampleInterval() + ", fullPercentThreshold=" + this.getFullPercentThreshold() + ", fullPercentInterval=" + this.getFullPercentInterval() + ")";
        }
    }

    /**
     * Revision setters return void, unlike the task setters, so they cannot be chained.
     */
    @Override
    public void setChg(String chg) {
        this.chg = chg;
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public void setRevDate(String revDate) {
        this.revDate = revDate;
    }

    @Override
    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * Keeps the given list itself, not a copy, so the caller and this task share it; passing null
     * replaces the default empty list with null.
     */
    @Override
    public void setChangeList(List<String> changeList) {
        this.changeList = changeList;
    }

    /**
     * Plain getters return the stored value, or null for any field never set.
     */
    public String getSection() {
        return section;
    }

    public String getTaskNumber() {
        return taskNumber;
    }

    public String getSourceTaskReference() {
        return sourceTaskReference;
    }

    public String getAccess() {
        return access;
    }

    public String getPreparation() {
        return preparation;
    }

    public String getZone() {
        return zone;
    }

    public String getDescription() {
        return description;
    }

    public String getSkillCode() {
        return skillCode;
    }

    public String getTaskCode() {
        return taskCode;
    }

    /**
     * Returns null until setNonRangeSensitive is called; fhOptimized and fcOptimized behave the
     * same way.
     */
    public ThresholdAndInterval getNonRangeSensitive() {
        return nonRangeSensitive;
    }

    public ThresholdAndInterval getFhOptimized() {
        return fhOptimized;
    }

    public ThresholdAndInterval getFcOptimized() {
        return fcOptimized;
    }

    public String getSource() {
        return source;
    }

    public String getTci() {
        return tci;
    }

    public String getTps() {
        return tps;
    }

    public String getReference() {
        return reference;
    }

    public String getMen() {
        return men;
    }

    public String getTaskMh() {
        return taskMh;
    }

    public String getAccessMh() {
        return accessMh;
    }

    public String getPrepMh() {
        return prepMh;
    }

    public String getApplicability() {
        return applicability;
    }

    @Override
    public String getChg() {
        return chg;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getRevDate() {
        return revDate;
    }

    /**
     * Returns null only if setDeleted was given null; otherwise false unless set to true.
     */
    @Override
    public Boolean getDeleted() {
        return deleted;
    }

    /**
     * Returns the stored list itself, so adding to it changes this task's change list directly.
     */
    @Override
    public List<String> getChangeList() {
        return changeList;
    }
}
