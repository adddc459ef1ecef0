/*
 * Reads the table after the "Expendable" paragraph into TaskExpendablePart entries on the task,
 * one per row, using the same anchor-then-sibling-TABLE walk as the other pretopic handlers. The
 * column order differs from the consumable table: COL3 holds the paragraph the part is built from,
 * COL2 its name, and COL1 the figure item kept on the task entry rather than on the part. match
 * must succeed before execute, which reuses the same XPath.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.pretopic;

import com.obvira.commons.document.amm.element.core.Description;
import com.obvira.commons.document.amm.element.core.ExpendablePart;
import com.obvira.commons.document.amm.element.task.Task;
import com.obvira.commons.document.amm.element.task.TaskExpendablePart;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.AirBusTaskEntityConvertHandler;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.Node;

public class TaskExpendablePartHandler extends AirBusTaskEntityConvertHandler {

    /**
     * Matches "Expendable" anywhere in the paragraph text, case-sensitive.
     */
    String matchedReg = "TASK/TFMATR//L1ITEM/PARA[contains(text(), 'Expendable')]";

    @Override
    public boolean match(Document document) {
        return document.matches(matchedReg);
    }

    @Override
    public void execute(Document document, Task entity) {
        Node tableNode = super.getBrotherNodeByXpath(document, matchedReg, "TABLE");
        List<Node> nodes = super.selectNodeByXpath(tableNode, "TGROUP/TBODY/ROW");
        for (Node node : nodes) {
            Node figItemParaNode = super.selectSingleNodeByXpath(node, "ENTRY[@COLNAME='COL1']/PARA");
            Node nameParaNode = super.selectSingleNodeByXpath(node, "ENTRY[@COLNAME='COL2']/PARA");
            Node expParaNode = super.selectSingleNodeByXpath(node, "ENTRY[@COLNAME='COL3']/PARA");
            // The part comes from COL3, not COL1 as in the consumable table.
            ExpendablePart exp = CommonNodeUtils.getExpendablePartByParaNode(expParaNode);
            exp.setName(Description.en(CommonNodeUtils.trimIfNotNull(nameParaNode.getText())));
            TaskExpendablePart taskExp = new TaskExpendablePart();
            super.setBasicInfo(node, taskExp);
            // The COL1 text is trimmed and stored as the figure item of the task entry, not of the
            // ExpendablePart.
            taskExp.setFigItem(CommonNodeUtils.trimIfNotNull(figItemParaNode.getText()));
            taskExp.setExpendablePart(exp);
            entity.getExpendableParts().add(taskExp);
        }
    }
}
