/*
 * Adds one PreTopic per PRETOPIC under the root TASK, carrying only its trimmed title as an
 * English description.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler;

import com.obvira.commons.document.amm.element.core.Description;
import com.obvira.commons.document.amm.element.core.PreTopic;
import com.obvira.commons.document.amm.element.task.Task;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.Node;

public class TaskPreTopicHandler extends AirBusTaskEntityConvertHandler {

    @Override
    public void execute(Document document, Task entity) {
        List<Node> preTopicNodeList = super.selectNodeByXpath(document, "TASK/PRETOPIC");
        for (Node preTopicNode : preTopicNodeList) {
            // Each PRETOPIC must have a direct TITLE child, or getText is called on null.
            String title = CommonNodeUtils.trimIfNotNull(preTopicNode.selectSingleNode("TITLE").getText());
            entity.getPreTopics().add(new PreTopic(Description.en(title)));
        }
    }
}
