/*
 * Converts the table after the "Zones" paragraph into zones and access panels on the task. Each
 * row's COL1 paragraph is first tried as a zone. When getZoneByParaNode returns null, the same
 * paragraph is read as a list of panels instead. A row therefore contributes either one TaskZone,
 * with an optional COL2 name, or zero or more TaskPanels, never both.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.pretopic;

import com.obvira.commons.document.amm.element.core.Description;
import com.obvira.commons.document.amm.element.core.Panel;
import com.obvira.commons.document.amm.element.core.Zone;
import com.obvira.commons.document.amm.element.task.Task;
import com.obvira.commons.document.amm.element.task.TaskPanel;
import com.obvira.commons.document.amm.element.task.TaskZone;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.AirBusTaskEntityConvertHandler;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.dom4j.Document;
import org.dom4j.Node;

public class TaskZoneAndAccessPanelHandler extends AirBusTaskEntityConvertHandler {

    /**
     * Case-sensitive anchor on "Zones"; the table it precedes lists both zones and panels.
     */
    String matchedReg = "TASK/TFMATR//L1ITEM/PARA[contains(text(),'Zones')]";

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
            Zone zone = CommonNodeUtils.getZoneByParaNode(nbrParaNode);
            if (zone != null) {
                // Only zones take the COL2 name; panels are added without it.
                if (nameParaNode != null) {
                    zone.setName(Description.en(CommonNodeUtils.trimIfNotNull(nameParaNode.getText())));
                }
                TaskZone taskZone = new TaskZone().setZone(zone);
                super.setBasicInfo(node, taskZone);
                entity.getZones().add(taskZone);
            } else {
                // One row can list several panels. Each gets its own TaskPanel, with basic info
                // built from the same row node.
                List<Panel> panels = CommonNodeUtils.getPanelsByParaNode(nbrParaNode);
                // A null or empty panel list leaves the row with no entry at all.
                if (CollectionUtils.isNotEmpty(panels)) {
                    for (Panel panel : panels) {
                        TaskPanel taskPanel = new TaskPanel().setPanel(panel);
                        super.setBasicInfo(node, taskPanel);
                        entity.getPanels().add(taskPanel);
                    }
                }
            }
        }
    }
}
