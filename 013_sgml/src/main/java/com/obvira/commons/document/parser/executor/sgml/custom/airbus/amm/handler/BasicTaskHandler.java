/*
 * Copies the fixed set of TASK-style attributes from an element onto a BaseTask and then applies
 * its effect and tips. TaskHandler calls it for the root TASK and TaskTopicHandler calls it for
 * each SUBTASK, so both share one attribute mapping.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler;

import com.obvira.commons.document.amm.element.core.BaseTask;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.Node;

public abstract class BasicTaskHandler extends AirBusTaskEntityConvertHandler {

    public void handleTask(Node taskNode, BaseTask task) {
        // The cast requires an element; nodes selected by element-name XPaths such as TASK or
        // SUBTASK satisfy this.
        Element taskElement = (Element)taskNode;
        Attribute chapnbr = taskElement.attribute("CHAPNBR");
        Attribute chg = taskElement.attribute("CHG");
        Attribute confltr = taskElement.attribute("CONFLTR");
        Attribute confnbr = taskElement.attribute("CONFNBR");
        Attribute func = taskElement.attribute("FUNC");
        Attribute key = taskElement.attribute("KEY");
        Attribute pgblknbr = taskElement.attribute("PGBLKNBR");
        Attribute revdate = taskElement.attribute("REVDATE");
        Attribute sectnbr = taskElement.attribute("SECTNBR");
        Attribute seq = taskElement.attribute("SEQ");
        Attribute subjnbr = taskElement.attribute("SUBJNBR");
        Attribute varnbr = taskElement.attribute("VARNBR");
        Attribute chappref = taskElement.attribute("CHAPPREF");

        // dom4j returns null for an absent attribute, and that null is passed to
        // getAttributeIfNotNull, which handles absence.
        task.setChapterNumber(CommonNodeUtils.getAttributeIfNotNull(chapnbr));
        task.setChg(CommonNodeUtils.getAttributeIfNotNull(chg));
        task.setConfigLetter(CommonNodeUtils.getAttributeIfNotNull(confltr));
        task.setConfigNumber(CommonNodeUtils.getAttributeIfNotNull(confnbr));
        task.setFunctionNumber(CommonNodeUtils.getAttributeIfNotNull(func));
        task.setKey(CommonNodeUtils.getAttributeIfNotNull(key));
        task.setPageBlockNumber(CommonNodeUtils.getAttributeIfNotNull(pgblknbr));
        task.setRevDate(CommonNodeUtils.getAttributeIfNotNull(revdate));
        task.setSectionNumber(CommonNodeUtils.getAttributeIfNotNull(sectnbr));
        task.setSeqNumber(CommonNodeUtils.getAttributeIfNotNull(seq));
        task.setSubjectNumber(CommonNodeUtils.getAttributeIfNotNull(subjnbr));
        task.setVarNumber(CommonNodeUtils.getAttributeIfNotNull(varnbr));
        task.setChapterPrefix(CommonNodeUtils.getAttributeIfNotNull(chappref));

        // Runs after the attributes are set, adding effect and tips from the same element.
        super.setBasicInfo(taskNode, task);
    }
}
