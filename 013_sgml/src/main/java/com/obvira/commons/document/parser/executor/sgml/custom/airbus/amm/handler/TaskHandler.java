/*
 * First handler in the chain: reads the root TASK element's title, change descriptions and
 * attributes into the Task.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler;

import com.obvira.commons.document.amm.element.core.Description;
import com.obvira.commons.document.amm.element.task.Task;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.dom4j.Document;
import org.dom4j.Node;

public class TaskHandler extends BasicTaskHandler {

    @Override
    public void execute(Document document, Task entity) {
        // get(0) requires the document root to be TASK, as the split executor writes it; otherwise
        // the empty list throws IndexOutOfBoundsException.
        Node taskNode = super.selectNodeByXpath(document, "TASK").get(0);

        // TITLE must be a direct child of TASK; otherwise getText is called on null.
        String title = super.selectSingleNodeByXpath(taskNode, "TITLE").getText();

        List<Node> changeNodeList = super.selectNodeByXpath(taskNode, "CHGDESC");
        if (CollectionUtils.isNotEmpty(changeNodeList)) {
            // Each CHGDESC child, in document order, is appended as an English description to the
            // Task's existing change list.
            for (Node changeNode : changeNodeList) {
                entity.getChangeList().add(Description.en(CommonNodeUtils.trimIfNotNull(changeNode.getText())));
            }
        }

        entity.setTitle(Description.en(CommonNodeUtils.trimIfNotNull(title)));

        super.handleTask(taskNode, entity);
    }
}
