/*
 * Base for AMM tasks. It holds the separate parts of a task identifier, along with page block and
 * prefix data and the revision metadata required by RevisionAttrs. getTaskNumber uses an
 * explicitly set number when there is one. Otherwise it assembles the number from the parts
 * through TaskUtils and caches it in the same field. The revision accessors read and write plain
 * fields, so any task can be handled through the RevisionAttrs contract.
 */
package com.obvira.commons.document.amm.element.core;

import com.obvira.commons.document.amm.util.TaskUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 基础任务
 */

public abstract class BaseTask extends BasicDefinition implements RevisionAttrs {

    /**
     * ID-0203 任务号
     * <p>例如：32-40-99-899-896-A01
     */
    private String taskNumber;

    /**
     * ID-0215 章
     * <p>例如：32
     */
    private String chapterNumber;

    /**
     * ID-0216 节
     * <p>例如：40
     */
    private String sectionNumber;

    /**
     * ID-0217 主题号
     * <p>例如：99
     */
    private String subjectNumber;

    /**
     * ID-0218 功能号
     * <p>例如：899
     */
    private String functionNumber;

    /**
     * ID-0219 序号
     * <p>例如：896
     */
    private String seqNumber;

    /**
     * ID-0220 技术项目
     * <p>例如：A
     */
    private String configLetter;

    /**
     * ID-0204 版本号
     */
    private String varNumber;

    /**
     * ID-0221 页块
     */
    private String pageBlockNumber;

    /**
     * 10-00-00-001 ignore
     */
    private String configNumber;

    /**
     * ATA Chapter prefix
     */
    private String chapterPrefix;

    /**
     * ID-0430 修订标记
     *
     * @required
     */
    private String chg;

    /**
     * Unique identify number, given by author
     * 唯一识别号
     */
    private String key;

    /**
     * 修订日期
     */
    private String revDate;

    /**
     * Returns the stored number if it is not blank. Otherwise it passes the seven parts to
     * TaskUtils in this order: chapter, section, subject, function, sequence, config letter,
     * variant. The result is stored before it is returned.
     */
    public String getTaskNumber() {
        // Blank covers null, empty and whitespace-only values. Because the built number is stored,
        // later changes to any part do not alter it unless setTaskNumber is first called with a
        // blank value. If TaskUtils returns a blank result, the number is built again on the next
        // call.
        if (StringUtils.isBlank(taskNumber)) {
            this.taskNumber = TaskUtils.getTaskNumber(chapterNumber,
                    sectionNumber,
                    subjectNumber,
                    functionNumber,
                    seqNumber,
                    configLetter,
                    varNumber);
        }
        return taskNumber;
    }

    public String getChapterNumber() {
        return chapterNumber;
    }

    public String getSectionNumber() {
        return sectionNumber;
    }

    public String getSubjectNumber() {
        return subjectNumber;
    }

    public String getFunctionNumber() {
        return functionNumber;
    }

    public String getSeqNumber() {
        return seqNumber;
    }

    public String getConfigLetter() {
        return configLetter;
    }

    public String getVarNumber() {
        return varNumber;
    }

    public String getPageBlockNumber() {
        return pageBlockNumber;
    }

    public String getConfigNumber() {
        return configNumber;
    }

    public String getChapterPrefix() {
        return chapterPrefix;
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

    @Override
    public Boolean getDeleted() {
        // Starts as false, but setDeleted can store null, so a caller that unboxes this value must
        // allow for null.
        return deleted;
    }

    @Override
    public List<Description> getChangeList() {
        // Returns the field itself, so changes made by the caller act on this task's revision
        // list. The list starts empty.
        return changeList;
    }

    /**
     * A non-blank value is returned as is by getTaskNumber, which then skips assembly from the
     * parts. A blank value makes the next getTaskNumber call rebuild the number.
     */
    public void setTaskNumber(String taskNumber) {
        this.taskNumber = taskNumber;
    }

    public void setChapterNumber(String chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public void setSectionNumber(String sectionNumber) {
        this.sectionNumber = sectionNumber;
    }

    public void setSubjectNumber(String subjectNumber) {
        this.subjectNumber = subjectNumber;
    }

    public void setFunctionNumber(String functionNumber) {
        this.functionNumber = functionNumber;
    }

    public void setSeqNumber(String seqNumber) {
        this.seqNumber = seqNumber;
    }

    public void setConfigLetter(String configLetter) {
        this.configLetter = configLetter;
    }

    public void setVarNumber(String varNumber) {
        this.varNumber = varNumber;
    }

    public void setPageBlockNumber(String pageBlockNumber) {
        this.pageBlockNumber = pageBlockNumber;
    }

    public void setConfigNumber(String configNumber) {
        this.configNumber = configNumber;
    }

    public void setChapterPrefix(String chapterPrefix) {
        this.chapterPrefix = chapterPrefix;
    }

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

    @Override
    public void setChangeList(List<Description> changeList) {
        // Stores the given reference, so the caller's list is shared with this task; null is
        // stored as is.
        this.changeList = changeList;
    }

    /**
     * ID-0431 修订删除
     */
    private Boolean deleted = false;

    /**
     * 修订项目（一次修订多个）
     */
    private List<Description> changeList = new ArrayList<>();
}
