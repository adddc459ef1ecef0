/*
 * Reads the table after the "Referenced" paragraph into TaskReference entries on the task. A row
 * carries either a single reference in its COL1 paragraph or a group reference in an ENTRY whose
 * SPANNAME is WHOLE. When both are present, COL1 wins. COL2, when present, becomes the
 * designation.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.pretopic;

import com.obvira.commons.document.amm.element.core.Description;
import com.obvira.commons.document.amm.element.core.Reference;
import com.obvira.commons.document.amm.element.task.Task;
import com.obvira.commons.document.amm.element.task.TaskReference;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.AirBusTaskEntityConvertHandler;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.Node;

public class TaskReferenceHandler extends AirBusTaskEntityConvertHandler {

    /**
     * Case-sensitive anchor: only paragraphs containing "Referenced" start this table.
     */
    String matchedReg = "TASK/TFMATR//L1ITEM/PARA[contains(text(),'Referenced')]";

    @Override
    public boolean match(Document document) {
        return document.matches(matchedReg);
    }

    @Override
    public void execute(Document document, Task entity) {
        Node tableNode = super.getBrotherNodeByXpath(document, matchedReg, "TABLE");
        List<Node> nodes = super.selectNodeByXpath(tableNode, "TGROUP/TBODY/ROW");
        for (Node node : nodes) {
            // 分成ref表示单一引用，grpRef表示成组引用
            Node refNode = super.selectSingleNodeByXpath(node, "ENTRY[@COLNAME='COL1']/PARA");
            Node grpRefNode = super.selectSingleNodeByXpath(node, "ENTRY[@SPANNAME='WHOLE']/PARA");
            Node nameParaNode = super.selectSingleNodeByXpath(node, "ENTRY[@COLNAME='COL2']/PARA");
            TaskReference reference = new TaskReference();
            if (refNode != null) {
                // The single and group paths both go through getReferenceByParaNode; only the
                // source paragraph differs.
                Reference ref = CommonNodeUtils.getReferenceByParaNode(refNode);
                reference.setRef(ref);
            } else if (grpRefNode != null) {
                Reference ref = CommonNodeUtils.getReferenceByParaNode(grpRefNode);
                reference.setRef(ref);
            }
            if (nameParaNode != null) {
                reference.setDesignation(Description.en(CommonNodeUtils.trimIfNotNull(nameParaNode.getText())));
            }
            // Every row is added, including one where neither reference column matched, which
            // leaves ref unset.
            super.setBasicInfo(node, reference);
            entity.getReferences().add(reference);
        }
    }
}
