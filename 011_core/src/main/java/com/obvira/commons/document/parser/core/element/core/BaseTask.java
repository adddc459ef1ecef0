/*
 * Abstract task element combining number segments with page-block and config numbers and the
 * revision fields required by RevisionAttrs. getTaskNumber and getRevised both derive their
 * results from other fields, so the setters feeding them must run before these are read.
 */
package com.obvira.commons.document.parser.core.element.core;

import com.obvira.commons.document.parser.core.util.TaskUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public abstract class BaseTask extends BasicDefinition implements RevisionAttrs {

    //任务编号，为空时自动生成
    private String taskNumber;
    //章节号
    private String chapterNumber;
    //节号
    private String sectionNumber;
    //所编号
    private String subjectNumber;
    //功能号
    private String functionNumber;
    //序列号
    private String seqNumber;
    //构型字母
    private String configLetter;
    //变型号
    private String varNumber;
    //D/O块的编号
    private String pageBlockNumber;
    //构型号
    private String configNumber;
    //章节前缀
    private String chapterPrefix;

    //=====修订相关
    //变更标记
    private String chg;
    //关键字标记
    private String key;
    //修改日期
    private String revDate;
    //删除标记
    private Boolean deleted = false;
    //变更字符串数组
    private List<String> changeList = new ArrayList<>();


    /**
     * taskNumber 为空时由各编号段生成
     */
    public String getTaskNumber() {
        // The generated number is stored in taskNumber, so it is built from the segments present
        // at the first read; segments set later are not reflected unless taskNumber is cleared
        // again. A non-blank number set explicitly is returned as is.
        if (StringUtils.isBlank(taskNumber)) {
            taskNumber = TaskUtils.getTaskNumber(chapterNumber, sectionNumber, subjectNumber, functionNumber, seqNumber, configLetter, varNumber);
        }
        return taskNumber;
    }

    @Override
    public int getRevised() {
        // Ignores the flag stored through BaseElement's setRevised: chg of N or D in any letter
        // case gives 1, anything else including null gives 0. For example chg "d" gives 1 and chg
        // "R" gives 0.
        if ("N".equalsIgnoreCase(getChg()) || "D".equalsIgnoreCase(getChg())) {
            return 1;
        }
        return 0;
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
        return deleted;
    }

    @Override
    public List<String> getChangeList() {
        return changeList;
    }

    /**
     * A null or blank value makes the next getTaskNumber rebuild the number from the segments.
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

    /**
     * deleted starts as false but is boxed, so null can be stored here, and unboxing it then
     * throws NullPointerException.
     */
    @Override
    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * Stores the list as given; a null replaces the initially empty list.
     */
    @Override
    public void setChangeList(List<String> changeList) {
        this.changeList = changeList;
    }
}
