/*
 * Reads the tools and equipment table of a task into TaskToolEquipment entries, including
 * alternatives that follow OR rows. execute puts the body rows of the TABLE next to the TFMATR
 * paragraph containing "Tools" into a queue. parseTools and parseTool then consume that queue in
 * order, so each row is read only once. Rows with a WHOLE-spanning paragraph become EIN entries of
 * the next tool, and the row after them supplies its reference, quantity and designation. An OR
 * row makes the tool after it a replacement of the tool before it.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.task.pretopic;

import com.obvira.commons.document.parser.core.NodeParserContext;
import com.obvira.commons.document.parser.core.element.core.Description;
import com.obvira.commons.document.parser.core.element.core.Ein;
import com.obvira.commons.document.parser.core.element.core.ToolEquipment;
import com.obvira.commons.document.parser.core.element.core.Torque;
import com.obvira.commons.document.parser.core.element.core.TorqueValue;
import com.obvira.commons.document.parser.core.element.core.text.Paragraph;
import com.obvira.commons.document.parser.core.element.task.Task;
import com.obvira.commons.document.parser.core.element.task.TaskToolEquipment;
import com.obvira.commons.document.parser.core.element.task.inner.TaskToolEin;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.task.AirBusTaskEntityConvertHandler;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser.ParagraphParser;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

public class TaskToolEquipmentHandler extends AirBusTaskEntityConvertHandler {
    String matchedReg = "TASK/TFMATR//L1ITEM/PARA[contains(text(),'Tools')]";

    @Override
    public boolean match(Document document) {
        return CollectionUtils.isNotEmpty(selectNodeByXpath(document, matchedReg));
    }

    @Override
    public void execute(Document document, Task entity) {
        Node tableNode = getBrotherNodeByXpath(document, matchedReg, "TABLE");

        List<Node> rows = selectNodeByXpath(tableNode, "TGROUP/TBODY/ROW");
        Queue<Node> queue = new LinkedList<>(rows);
        // setToolEquipments replaces the Task's list rather than appending to it, unlike the other
        // table handlers, which add to existing lists.
        entity.setToolEquipments(parseTools(queue));
    }

    /**
     * Example: the rows [WHOLE EIN a, data 1, OR, data 2, data 3] give two tools. The first is
     * data 1, carrying EIN a and data 2 as its replacement; the second is data 3. Each further OR
     * row adds another replacement to the same main tool, never to a replacement.
     */
    private List<TaskToolEquipment> parseTools(Queue<Node> rowQueue) {
        List<TaskToolEquipment> tools = new ArrayList<>();
        while (!rowQueue.isEmpty()) {
            TaskToolEquipment taskToolEquipment = parseTool(rowQueue);
            while (!rowQueue.isEmpty()) {
                Node nextNode = rowQueue.peek();
                // A row counts as an OR separator when any ENTRY/PARA text is exactly "OR", and
                // the separator row itself is dropped.
                if (CollectionUtils.isNotEmpty(selectNodeByXpath(nextNode, "ENTRY/PARA[text()='OR']"))) {
                    rowQueue.remove();
                    TaskToolEquipment replacement = parseTool(rowQueue);
                    taskToolEquipment.getReplacements().add(replacement);
                } else {
                    break;
                }
            }
            tools.add(taskToolEquipment);
        }

        return tools;
    }

    private TaskToolEquipment parseTool(Queue<Node> rowQueue) {
        TaskToolEquipment toolEquipment = new TaskToolEquipment();
        // Leading WHOLE-spanning rows are removed one at a time as EIN entries until a row without
        // one is reached. That row is then polled as the tool's data row.
        while (!rowQueue.isEmpty()) {
            Node nextNode = rowQueue.peek();
            Node wholeParaNode = selectSingleNodeByXpath(nextNode, "ENTRY[@SPANNAME='WHOLE']/PARA");
            if (wholeParaNode == null) break;

            toolEquipment.getEinList().add(handleEin(wholeParaNode));
            rowQueue.remove();
        }

        Node row = rowQueue.poll();
        // If the queue runs out after the EIN rows, the tool keeps only its EINs, with no
        // reference, quantity or basic info.
        if (row == null) {
            return toolEquipment;
        }

        handleRef(toolEquipment, row);

        handleQty(toolEquipment, row);

        handleDesignation(toolEquipment, row);

        setBasicInfo(row, toolEquipment, true);
        CommonNodeUtils.setRevised(row, toolEquipment);

        return toolEquipment;
    }

    private TaskToolEin handleEin(Node paraNode) {
        TaskToolEin ein = new TaskToolEin();
        Node einNode = selectSingleNodeByXpath(paraNode, "EIN");
        if (einNode != null) {
            ein.setEin(new Ein(CommonNodeUtils.getAttributeIfNotNull(einNode, "TYPE"), CommonNodeUtils.trimIfNotNull(einNode.getText())));
        }
        // The description comes from the shared ParagraphParser applied to the whole paragraph,
        // not from the EIN child alone.
        Paragraph paragraph = NodeParserContext.getParser(ParagraphParser.class).get(paraNode);
        if (paragraph.getDescription() != null) {
            ein.setDescription(Description.en(paragraph.getDescription().getEn()));
        }
        return ein;
    }

    /**
     * dom4j getText returns only the paragraph's own text, so a paragraph holding only a TOOLNBR
     * element gives an empty string. Such a tool takes the TOOLNBR text as its reference and is
     * marked special, while plain text marks it standard. An empty paragraph without TOOLNBR is
     * still marked special, with the empty reference.
     */
    private void handleRef(TaskToolEquipment toolEquipment, Node row) {
        List<Node> ref = row.selectNodes("ENTRY[@COLNAME='COL1']/PARA");
        if (CollectionUtils.isNotEmpty(ref)) {
            Element element = (Element) ref.get(0);
            toolEquipment.setReference(CommonNodeUtils.trimIfNotNull(element.getText()));
            if (StringUtils.isEmpty(toolEquipment.getReference())) {
                Node toolNbrNode = element.selectSingleNode("TOOLNBR");
                if (toolNbrNode != null) {
                    toolEquipment.setReference(CommonNodeUtils.trimIfNotNull(toolNbrNode.getText()));
                }
                toolEquipment.setTool(ToolEquipment.special(toolEquipment.getReference()));
            } else {
                toolEquipment.setTool(ToolEquipment.standard());
            }
        }
    }

    public void handleQty(TaskToolEquipment toolEquipment, Node row) {
        List<Node> qty = row.selectNodes("ENTRY[@COLNAME='COL2']/PARA");
        if (CollectionUtils.isNotEmpty(qty)) {
            toolEquipment.setQty(CommonNodeUtils.trimIfNotNull(qty.get(0).getText()));
        }
    }

    /**
     * This follows the same own-text rule as handleRef: an empty designation falls back to the
     * STDNAME child's text.
     */
    public void handleDesignation(TaskToolEquipment toolEquipment, Node row) {
        List<Node> designation = row.selectNodes("ENTRY[@COLNAME='COL3']/PARA");
        if (CollectionUtils.isNotEmpty(designation)) {
            Element element = (Element) designation.get(0);
            String name = CommonNodeUtils.trimIfNotNull(element.getText());
            if (StringUtils.isEmpty(name)) {
                Node stdNameNode = element.selectSingleNode("STDNAME");
                if (stdNameNode != null) {
                    name = CommonNodeUtils.trimIfNotNull(element.selectSingleNode("STDNAME").getText());
                }
            }

            toolEquipment.setDesignation(Description.en(name));

            // Every TOR/TORVALUE under the paragraph adds its min, max and unit to one Torque. The
            // designation is then rebuilt as the name, a space and torque.getValue().
            List<Node> torValues = element.selectNodes("TOR/TORVALUE");
            if (CollectionUtils.isNotEmpty(torValues)) {
                Torque torque = new Torque();
                for (Node torValue : torValues) {
                    String max = CommonNodeUtils.getAttributeIfNotNull(torValue, "MAX");
                    String min = CommonNodeUtils.getAttributeIfNotNull(torValue, "MIN");
                    String unit = CommonNodeUtils.getAttributeIfNotNull(torValue, "UNIT");
                    torque.addValue(new TorqueValue(min, max, unit));
                }
                toolEquipment.setTorque(torque);
                toolEquipment.setDesignation(Description.en(name + " " + torque.getValue()));
            }
        }
    }


}
