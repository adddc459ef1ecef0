/*
 * Fills the identifying and revision fields shared by tasks and subtasks from the attributes of a
 * task-like element. handleTask copies the numbering attributes, then effect and tips, then
 * revision data, and finally uses the key as uid. handleReversion ends the conversion with
 * TerminalConvertException when the element has a DELETED child.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.core;

import com.obvira.commons.document.parser.core.element.core.BaseTask;
import com.obvira.commons.document.parser.core.element.core.RevisionAttrs;
import com.obvira.commons.document.parser.exception.TerminalConvertException;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * @Description: 针对Sgml文件的Task\SubTask\Graphic处理器
 */
public abstract class BasicTaskHandler<T> extends AirBusBasicHandler<T> {

    /**
     * Copies the KEY, CHG and REVDATE attributes and the trimmed text of every CHGDESC child into
     * revisionAttrs. Changes are appended, so calling this twice on the same object repeats them.
     */
    public void handleReversion(Node taskNode, RevisionAttrs revisionAttrs) {
        Element taskElement = (Element) taskNode;
        Attribute key = taskElement.attribute("KEY");
        Attribute chg = taskElement.attribute("CHG");
        Attribute revdate = taskElement.attribute("REVDATE");
        List<Node> changeNodeList = selectNodeByXpath(taskNode, "CHGDESC");
        revisionAttrs.setRevDate(CommonNodeUtils.getAttributeIfNotNull(revdate));
        revisionAttrs.setKey(CommonNodeUtils.getAttributeIfNotNull(key));
        revisionAttrs.setChg(CommonNodeUtils.getAttributeIfNotNull(chg));
        if (CollectionUtils.isNotEmpty(changeNodeList)) {
            for (Node changeNode : changeNodeList) {
                revisionAttrs.getChangeList().add(CommonNodeUtils.trimIfNotNull(changeNode.getText()));
            }
        }

        // 是否删除
        if (CollectionUtils.isNotEmpty(selectNodeByXpath(taskNode, "DELETED"))) {
            // The key and the other fields are set before this check, so the exception message and
            // the caller still see them for a deleted element.
            revisionAttrs.setDeleted(true);
            throw new TerminalConvertException(String.format("Task[%s]已删除", revisionAttrs.getKey()));
        }
    }

    /**
     * Any of these attributes may be absent; each goes through getAttributeIfNotNull before being
     * set.
     */
    public void handleTask(Node taskNode, BaseTask task) {
        Element taskElement = (Element) taskNode;
        Attribute chapnbr = taskElement.attribute("CHAPNBR");
        Attribute confltr = taskElement.attribute("CONFLTR");
        Attribute confnbr = taskElement.attribute("CONFNBR");
        Attribute func = taskElement.attribute("FUNC");
        Attribute pgblknbr = taskElement.attribute("PGBLKNBR");
        Attribute sectnbr = taskElement.attribute("SECTNBR");
        Attribute seq = taskElement.attribute("SEQ");
        Attribute subjnbr = taskElement.attribute("SUBJNBR");
        Attribute varnbr = taskElement.attribute("VARNBR");
        Attribute chappref = taskElement.attribute("CHAPPREF");

        task.setChapterNumber(CommonNodeUtils.getAttributeIfNotNull(chapnbr));
        task.setConfigLetter(CommonNodeUtils.getAttributeIfNotNull(confltr));
        task.setConfigNumber(CommonNodeUtils.getAttributeIfNotNull(confnbr));
        task.setFunctionNumber(CommonNodeUtils.getAttributeIfNotNull(func));
        task.setPageBlockNumber(CommonNodeUtils.getAttributeIfNotNull(pgblknbr));
        task.setSectionNumber(CommonNodeUtils.getAttributeIfNotNull(sectnbr));
        task.setSeqNumber(CommonNodeUtils.getAttributeIfNotNull(seq));
        task.setSubjectNumber(CommonNodeUtils.getAttributeIfNotNull(subjnbr));
        task.setVarNumber(CommonNodeUtils.getAttributeIfNotNull(varnbr));
        task.setChapterPrefix(CommonNodeUtils.getAttributeIfNotNull(chappref));

        // Tips for tasks and subtasks include notes.
        setBasicInfo(taskNode, task, true);
        // Revision handling runs last because it can throw for deleted elements. When it throws,
        // numbering, effect and tips are already filled, but setUid below is skipped.
        handleReversion(taskNode, task);
        // The uid is the KEY attribute value that handleReversion has just read.
        task.setUid(task.getKey());
    }

}
