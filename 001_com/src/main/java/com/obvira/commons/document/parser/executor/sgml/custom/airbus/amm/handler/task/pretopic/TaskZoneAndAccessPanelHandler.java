/*
 * Fills a task's zones and access panels from the table next to the TFMATR paragraph containing
 * "Zones". Each body row's column 1 paragraph is first tried as a zone, and if getZoneByParaNode
 * returns null the same paragraph is read as a list of panels. A zone takes its name from column
 * 2. Every resulting TaskZone or TaskPanel gets basic info and revision marks from its row.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.task.pretopic;

import com.obvira.commons.document.parser.core.element.core.Description;
import com.obvira.commons.document.parser.core.element.core.Panel;
import com.obvira.commons.document.parser.core.element.core.Zone;
import com.obvira.commons.document.parser.core.element.task.Task;
import com.obvira.commons.document.parser.core.element.task.TaskPanel;
import com.obvira.commons.document.parser.core.element.task.TaskZone;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.task.AirBusTaskEntityConvertHandler;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.dom4j.Document;
import org.dom4j.Node;

public class TaskZoneAndAccessPanelHandler extends AirBusTaskEntityConvertHandler {

    String matchedReg = "TASK/TFMATR//L1ITEM/PARA[contains(text(),'Zones')]";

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
            // Rows without a column 1 paragraph are skipped, and column 2 is only read when the
            // row is a zone.
            if (nbrParaNode == null) continue;
            Zone zone = CommonNodeUtils.getZoneByParaNode(nbrParaNode);
            if (zone != null) {
                if (nameParaNode != null) {
                    zone.setName(Description.en(CommonNodeUtils.trimIfNotNull(nameParaNode.getText())));
                }

                TaskZone taskZone = new TaskZone().setZone(zone);
                setBasicInfo(node, taskZone, true);
                CommonNodeUtils.setRevised(node, taskZone);

                entity.getZones().add(taskZone);
            } else {
                // One row can yield several panels, each becoming its own TaskPanel with the same
                // row's basic info and revision marks. A null or empty list adds nothing.
                List<Panel> panels = CommonNodeUtils.getPanelsByParaNode(nbrParaNode);
                if (CollectionUtils.isNotEmpty(panels)) {
                    for (Panel panel : panels) {
                        TaskPanel taskPanel = new TaskPanel().setPanel(panel);
                        setBasicInfo(node, taskPanel, true);
                        CommonNodeUtils.setRevised(node, taskPanel);

                        entity.getPanels().add(taskPanel);
                    }
                }
            }
        }

    }
}
