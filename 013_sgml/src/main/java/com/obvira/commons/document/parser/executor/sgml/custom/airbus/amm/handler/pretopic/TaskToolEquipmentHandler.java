/*
 * Builds TaskToolEquipment entries from the table after the "Tools" paragraph. execute walks the
 * rows, and parseTool fills each entry in a fixed order: handlerRef reads COL1 and picks a
 * standard or special tool, handleQty copies COL2, and handleDesignation reads the COL3 name and
 * any torque values. The inherited basic info is applied last. Unlike the other handlers, these
 * helpers query the row with selectNodes directly and use only the first PARA found in each
 * column.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.pretopic;

import com.obvira.commons.document.amm.element.core.Description;
import com.obvira.commons.document.amm.element.core.ToolEquipment;
import com.obvira.commons.document.amm.element.inline.Torque;
import com.obvira.commons.document.amm.element.inline.TorqueValue;
import com.obvira.commons.document.amm.element.task.Task;
import com.obvira.commons.document.amm.element.task.TaskToolEquipment;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.AirBusTaskEntityConvertHandler;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

public class TaskToolEquipmentHandler extends AirBusTaskEntityConvertHandler {

    /**
     * Case-sensitive anchor on "Tools".
     */
    String matchedReg = "TASK/TFMATR//L1ITEM/PARA[contains(text(),'Tools')]";

    @Override
    public boolean match(Document document) {
        return document.matches(matchedReg);
    }

    @Override
    public void execute(Document document, Task entity) {
        Node tableNode = super.getBrotherNodeByXpath(document, matchedReg, "TABLE");
        List<Node> rows = super.selectNodeByXpath(tableNode, "TGROUP/TBODY/ROW");
        for (Node row : rows) {
            entity.getToolEquipments().add(parseTool(row));
        }
    }

    /**
     * Each row yields exactly one entry, even when all three columns are missing; such an entry
     * carries only basic info.
     */
    private TaskToolEquipment parseTool(Node row) {
        TaskToolEquipment toolEquipment = new TaskToolEquipment();
        handlerRef(toolEquipment, row);
        handleQty(toolEquipment, row);
        handleDesignation(toolEquipment, row);
        super.setBasicInfo(row, toolEquipment);
        return toolEquipment;
    }

    /**
     * Own text in the COL1 paragraph marks a standard tool, with that text as the reference. Empty
     * own text means the number sits in a TOOLNBR child, and the tool is made special with it. For
     * example, a PARA whose only child is TOOLNBR holding "98D" reads as empty, so the reference
     * becomes "98D" and the tool becomes special("98D").
     */
    private void handlerRef(TaskToolEquipment toolEquipment, Node row) {
        List<Node> ref = row.selectNodes("ENTRY[@COLNAME='COL1']/PARA");
        if (CollectionUtils.isNotEmpty(ref)) {
            Element element = (Element) ref.get(0);
            toolEquipment.setReference(CommonNodeUtils.trimIfNotNull(element.getText()));
            // dom4j getText returns only the element's own text nodes, not its children's, so a
            // PARA wrapping just a TOOLNBR reads as empty here.
            if (StringUtils.isEmpty(toolEquipment.getReference())) {
                Node toolNbrNode = element.selectSingleNode("TOOLNBR");
                if (toolNbrNode != null) {
                    toolEquipment.setReference(CommonNodeUtils.trimIfNotNull(toolNbrNode.getText()));
                }
                // Without a TOOLNBR child, special() receives whatever the first read left in the
                // reference.
                toolEquipment.setTool(ToolEquipment.special(toolEquipment.getReference()));
            } else {
                toolEquipment.setTool(ToolEquipment.standard());
            }
        }
    }

    /**
     * Quantity stays a trimmed string; it is not parsed into a number.
     */
    public void handleQty(TaskToolEquipment toolEquipment, Node row) {
        List<Node> qty = row.selectNodes("ENTRY[@COLNAME='COL2']/PARA");
        if (CollectionUtils.isNotEmpty(qty)) {
            toolEquipment.setQty(CommonNodeUtils.trimIfNotNull(qty.get(0).getText()));
        }
    }

    /**
     * Mirrors handlerRef: when the COL3 paragraph has no own text, the name is taken from its
     * STDNAME child.
     */
    public void handleDesignation(TaskToolEquipment toolEquipment, Node row) {
        List<Node> designation = row.selectNodes("ENTRY[@COLNAME='COL3']/PARA");
        if (CollectionUtils.isNotEmpty(designation)) {
            Element element = (Element) designation.get(0);
            String name = CommonNodeUtils.trimIfNotNull(element.getText());
            if (StringUtils.isEmpty(name)) {
                name = CommonNodeUtils.trimIfNotNull(element.selectSingleNode("STDNAME").getText());
            }
            toolEquipment.setDesignation(Description.en(name));
            // Torque values are searched under the same COL3 paragraph. One Torque collects every
            // TOR/TORVALUE, and each value is read from its MIN, MAX and UNIT attributes.
            List<Node> torValues = element.selectNodes("TOR/TORVALUE");
            if (CollectionUtils.isNotEmpty(torValues)) {
                Torque torque = new Torque();
                for (Node torValue : torValues) {
                    String max = ((Element) torValue).attribute("MAX").getValue();
                    String min = ((Element) torValue).attribute("MIN").getValue();
                    String unit = ((Element) torValue).attribute("UNIT").getValue();
                    // The TorqueValue constructor takes min before max, the reverse of the read
                    // order above.
                    torque.addValue(new TorqueValue(min, max, unit));
                }
                toolEquipment.setTorque(torque);
            }
        }
    }

}
