/*
 * Builds TaskExpendablePart entries from the expendable parts table next to the TFMATR paragraph
 * containing "Expendable". Each body row is read as three columns: column 1 is the figure item,
 * column 2 is the name, and column 3 is the paragraph that CommonNodeUtils turns into the
 * ExpendablePart.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.task.pretopic;

import com.obvira.commons.document.parser.core.element.core.Description;
import com.obvira.commons.document.parser.core.element.core.ExpendablePart;
import com.obvira.commons.document.parser.core.element.task.Task;
import com.obvira.commons.document.parser.core.element.task.TaskExpendablePart;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.task.AirBusTaskEntityConvertHandler;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.dom4j.Document;
import org.dom4j.Node;

public class TaskExpendablePartHandler extends AirBusTaskEntityConvertHandler {

    String matchedReg = "TASK/TFMATR//L1ITEM/PARA[contains(text(), 'Expendable')]";


    @Override
    public boolean match(Document document) {
        return CollectionUtils.isNotEmpty(selectNodeByXpath(document, matchedReg));
    }

    @Override
    public void execute(Document document, Task entity) {
        Node tableNode = getBrotherNodeByXpath(document, matchedReg, "TABLE");

        List<Node> nodes = selectNodeByXpath(tableNode, "TGROUP/TBODY/ROW");
        for (Node node : nodes) {
            Node figItemParaNode = selectSingleNodeByXpath(node, "ENTRY[@COLNAME='COL1']/PARA");
            Node nameParaNode = selectSingleNodeByXpath(node, "ENTRY[@COLNAME='COL2']/PARA");
            Node expParaNode = selectSingleNodeByXpath(node, "ENTRY[@COLNAME='COL3']/PARA");

            // All three column paragraphs must be present, and a row missing any of them is
            // skipped with nothing recorded.
            if (figItemParaNode != null && nameParaNode != null && expParaNode != null) {
                ExpendablePart exp = CommonNodeUtils.getExpendablePartByParaNode(expParaNode);
                // The column 2 name is set after getExpendablePartByParaNode returns, so it
                // overrides whatever name that call left on the part.
                exp.setName(Description.en(CommonNodeUtils.trimIfNotNull(nameParaNode.getText())));

                TaskExpendablePart taskExp = new TaskExpendablePart();
                setBasicInfo(node, taskExp, true);
                taskExp.setFigItem(CommonNodeUtils.trimIfNotNull(figItemParaNode.getText()));
                taskExp.setExpendablePart(exp);
                CommonNodeUtils.setRevised(node, taskExp);

                // Entries are appended in row order to the list the Task already holds.
                entity.getExpendableParts().add(taskExp);
            }
        }

    }
}
