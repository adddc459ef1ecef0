/*
 * Turns the consumables table of a task into TaskConsumable entries on the Task. match checks for
 * a TFMATR list item paragraph containing "Consumable". execute then walks the body rows of the
 * TABLE that getBrotherNodeByXpath returns for that paragraph. For each row,
 * getConsumableByParaNode builds a Consumable from column 1 (number) and column 2 (name), and the
 * row's basic info and revision marks are then copied onto the entry.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.task.pretopic;

import com.obvira.commons.document.parser.core.element.core.Consumable;
import com.obvira.commons.document.parser.core.element.core.Description;
import com.obvira.commons.document.parser.core.element.task.Task;
import com.obvira.commons.document.parser.core.element.task.TaskConsumable;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.task.AirBusTaskEntityConvertHandler;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

public class TaskConsumableHandler extends AirBusTaskEntityConvertHandler {

    /**
     * match and execute share this XPath, so changing the heading text changes both whether a
     * document matches and which table is read.
     */
    String matchedReg = "TASK/TFMATR//L1ITEM/PARA[contains(text(),'Consumable')]";

    @Override
    public boolean match(Document document) {
        return CollectionUtils.isNotEmpty(selectNodeByXpath(document, matchedReg));
    }

    @Override
    public void execute(Document document, Task entity) {
        Node tableNode = getBrotherNodeByXpath(document, matchedReg, "TABLE");

        List<Node> nodes = selectNodeByXpath(tableNode, "TGROUP/TBODY/ROW");
        for (Node node : nodes) {
            Node nbrParaNode = selectSingleNodeByXpath(node, "ENTRY[@COLNAME='COL1']/PARA");
            Node nameParaNode = selectSingleNodeByXpath(node, "ENTRY[@COLNAME='COL2']/PARA");
            // A row without a column 1 paragraph adds no entry, while a missing column 2 only
            // leaves the name unset.
            if (nbrParaNode == null) continue;
            Consumable consumable = getConsumableByParaNode(nbrParaNode, nameParaNode);

            TaskConsumable taskConsumable = new TaskConsumable().setConsumable(consumable);
            setBasicInfo(node, taskConsumable, true);
            CommonNodeUtils.setRevised(node, taskConsumable);

            entity.getConsumables().add(taskConsumable);
        }

    }

    /**
     * Two layouts are handled. If the number paragraph holds a CON element, its CONTYPE attribute
     * gives the type, CON/CONNBR gives the number and the whole column 2 text gives the name.
     * Otherwise the number paragraph's own text is the number, and the name comes only from an
     * NCON child of column 2.
     */
    public Consumable getConsumableByParaNode(Node nbrParaNode, Node nameParaNode) {
        Consumable consumable = new Consumable();
        Element conElement = (Element) nbrParaNode.selectSingleNode("CON");
        if (conElement != null) {
            Element conNbrElement = (Element) nbrParaNode.selectSingleNode("CON/CONNBR");
            consumable.setType(CommonNodeUtils.getAttributeIfNotNull(conElement.attribute("CONTYPE")));
            consumable.setNumber(CommonNodeUtils.trimIfNotNull(conNbrElement.getText()));
            if (nameParaNode != null) {
                consumable.setName(Description.en(CommonNodeUtils.trimIfNotNull(nameParaNode.getText())));
            }
        } else {
            consumable.setNumber(CommonNodeUtils.trimIfNotNull(nbrParaNode.getText()));
            Node nconNode = nameParaNode == null ? null : nameParaNode.selectSingleNode("NCON");
            if (nconNode != null) {
                consumable.setName(Description.en(CommonNodeUtils.trimIfNotNull(nconNode.getText())));
            }
        }
        return consumable;
    }
}
