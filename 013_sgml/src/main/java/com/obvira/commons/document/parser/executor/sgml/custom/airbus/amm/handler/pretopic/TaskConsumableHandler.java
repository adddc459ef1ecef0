/*
 * Turns each row of the table that follows a TASK/TFMATR//L1ITEM paragraph mentioning "Consumable"
 * into a TaskConsumable on the task. execute reuses the XPath that match tests, finds the sibling
 * TABLE through the inherited helper and walks its TGROUP/TBODY/ROW rows. COL1 supplies the
 * paragraph the Consumable is built from, and COL2 its name.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.pretopic;

import com.obvira.commons.document.amm.element.core.Consumable;
import com.obvira.commons.document.amm.element.core.Description;
import com.obvira.commons.document.amm.element.task.Task;
import com.obvira.commons.document.amm.element.task.TaskConsumable;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.AirBusTaskEntityConvertHandler;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.Node;

public class TaskConsumableHandler extends AirBusTaskEntityConvertHandler {

    /**
     * Shared by match and execute. XPath contains() is case-sensitive, so only "Consumable" with a
     * capital C anchors the table.
     */
    String matchedReg = "TASK/TFMATR//L1ITEM/PARA[contains(text(),'Consumable')]";

    @Override
    public boolean match(Document document) {
        return document.matches(matchedReg);
    }

    @Override
    public void execute(Document document, Task entity) {
        Node tableNode = super.getBrotherNodeByXpath(document, matchedReg, "TABLE");
        List<Node> nodes = super.selectNodeByXpath(tableNode, "TGROUP/TBODY/ROW");
        for (Node node : nodes) {
            Node nbrParaNode = super.selectSingleNodeByXpath(node, "ENTRY[@COLNAME='COL1']/PARA");
            Node nameParaNode = super.selectSingleNodeByXpath(node, "ENTRY[@COLNAME='COL2']/PARA");
            Consumable consumable = CommonNodeUtils.getConsumableByParaNode(nbrParaNode);
            // The name column is optional; without it the Consumable keeps whatever
            // getConsumableByParaNode left on it.
            if (nameParaNode != null) {
                consumable.setName(Description.en(CommonNodeUtils.trimIfNotNull(nameParaNode.getText())));
            }
            TaskConsumable taskConsumable = new TaskConsumable().setConsumable(consumable);
            super.setBasicInfo(node, taskConsumable);
            // Entries are appended in table row order.
            entity.getConsumables().add(taskConsumable);
        }
    }
}
