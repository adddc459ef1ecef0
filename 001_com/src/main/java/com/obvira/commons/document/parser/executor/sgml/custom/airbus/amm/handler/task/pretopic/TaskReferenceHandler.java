/*
 * Collects the referenced-documents table of a task into TaskReference entries. The table is the
 * TABLE that getBrotherNodeByXpath returns for the TFMATR paragraph containing "Referenced". Each
 * body row yields at most one reference, and its designation comes from column 2.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.task.pretopic;

import com.obvira.commons.document.parser.core.element.core.Description;
import com.obvira.commons.document.parser.core.element.core.Reference;
import com.obvira.commons.document.parser.core.element.task.Task;
import com.obvira.commons.document.parser.core.element.task.TaskReference;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.task.AirBusTaskEntityConvertHandler;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.dom4j.Document;
import org.dom4j.Node;

public class TaskReferenceHandler extends AirBusTaskEntityConvertHandler {

    String matchedReg = "TASK/TFMATR//L1ITEM/PARA[contains(text(),'Referenced')]";

    @Override
    public boolean match(Document document) {
        return CollectionUtils.isNotEmpty(selectNodeByXpath(document, matchedReg));
    }

    @Override
    public void execute(Document document, Task entity) {
        Node tableNode = super.getBrotherNodeByXpath(document, matchedReg, "TABLE");

        List<Node> nodes = selectNodeByXpath(tableNode, "TGROUP/TBODY/ROW");
        for (Node node : nodes) {
            Node refNode = selectSingleNodeByXpath(node, "ENTRY[@COLNAME='COL1']/PARA");
            Node grpRefNode = selectSingleNodeByXpath(node, "ENTRY[@SPANNAME='WHOLE']/PARA/GRPHCREF");
            Node nameParaNode = selectSingleNodeByXpath(node, "ENTRY[@COLNAME='COL2']/PARA");

            TaskReference reference = new TaskReference();
            // The column 1 paragraph takes priority. Only when it is absent is a WHOLE-spanning
            // GRPHCREF used, and its parent PARA is passed so that getReferenceByParaNode gets a
            // paragraph in both cases. A row with neither is skipped before any designation or
            // basic info is set.
            if (refNode != null) {
                Reference ref = CommonNodeUtils.getReferenceByParaNode(refNode);
                reference.setRef(ref);
            } else if (grpRefNode != null) {
                Reference ref = CommonNodeUtils.getReferenceByParaNode(grpRefNode.getParent());
                reference.setRef(ref);
            } else continue;

            // A missing column 2 leaves the designation unset but still keeps the reference.
            if (nameParaNode != null) {
                reference.setDesignation(Description.en(CommonNodeUtils.trimIfNotNull(nameParaNode.getText())));
            }
            setBasicInfo(node, reference, true);
            CommonNodeUtils.setRevised(node, reference);

            entity.getReferences().add(reference);
        }

    }
}
