/*
 * Turns a procedure's main steps and figures into task topics and graphics. Each top-level
 * proceduralStep becomes a Topic holding exactly one SubTask. Nested proceduralStep elements are
 * parsed recursively by handleStep into a step tree, and the depth is recorded as the step level.
 * Figures under mainProcedure are converted separately into graphics with one sheet per graphic
 * element, and the result replaces the task's graphic list.
 */
package com.obvira.commons.document.parser.executor.xml.custom.comac.amm.task;

import com.obvira.commons.document.parser.core.NodeParserContext;
import com.obvira.commons.document.parser.core.element.core.Description;
import com.obvira.commons.document.parser.core.element.core.Topic;
import com.obvira.commons.document.parser.core.element.core.cb.CircuitBreakerList;
import com.obvira.commons.document.parser.core.element.core.text.Text;
import com.obvira.commons.document.parser.core.element.graphic.Graphic;
import com.obvira.commons.document.parser.core.element.graphic.Sheet;
import com.obvira.commons.document.parser.core.element.task.SubTask;
import com.obvira.commons.document.parser.core.element.task.Task;
import com.obvira.commons.document.parser.core.element.task.TaskStep;
import com.obvira.commons.document.parser.executor.xml.custom.comac.parser.ComacCbListParser;
import com.obvira.commons.document.parser.executor.xml.custom.comac.parser.ComacTextParser;
import com.obvira.commons.document.parser.executor.xml.custom.comac.util.CommonNodeUtils;
import com.obvira.commons.document.parser.handler.EntityConvertHandler;
import com.obvira.commons.document.parser.util.XmlReaderUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

public class MainProcedureHandler extends EntityConvertHandler<Task, Document> {

    @Override
    public void execute(Document document, Task entity) {
        List<Node> stepNodes = document.selectNodes("dmodule/content/procedure/mainProcedure/proceduralStep");
        // Counts top-level steps from 1 so each topic's subtask gets a positional key, for example
        // the third top-level step yields "SUBTASK-3".
        int seqNum = 1;
        for (Node stepNode : stepNodes) {
            Topic topic = handleTopic((Element) stepNode, seqNum++);
            entity.getTopics().add(topic);
        }

        entity.setGraphics(handleGraphic(document));
    }

    protected Topic handleTopic(Element element, int seqNum) {
        Topic topic = new Topic();
        topic.setUid(XmlReaderUtils.getAttributeIfNotNull(element, "id"));

        Node titleNode = element.selectSingleNode("title");
        if (titleNode != null) {
            String title = element.selectSingleNode("title").getText();
            // The title text is stored as the Chinese and origin values, while the English value
            // is null.
            topic.setTitle(Description.en(null).setZh(title).setOrigin(title));
        }

        SubTask subTask = new SubTask();
        subTask.setKey("SUBTASK-" + seqNum);

        // Only direct proceduralStep children are taken here and start at level 1. Deeper nesting
        // is handled by the recursion in handleStep.
        List<Node> stepNodes = element.selectNodes("proceduralStep");
        for (Node stepNode : stepNodes) {
            TaskStep step = handleStep((Element) stepNode, 1);
            subTask.getSteps().add(step);
        }

        topic.getSubTasks().add(subTask);
        return topic;
    }

    protected TaskStep handleStep(Element element, int level) {
        TaskStep taskStep = new TaskStep();
        taskStep.setStepLevel(level);
        taskStep.setUid(XmlReaderUtils.getAttributeIfNotNull(element, "id"));

        List<Text> blocks = NodeParserContext.getParser(ComacTextParser.class).listByParent(element);
        // Blocks are set only when the text parser finds some, so a step with no text keeps
        // whatever default block list TaskStep starts with.
        if (CollectionUtils.isNotEmpty(blocks)) {
            taskStep.setBlocks(blocks);
        }

        taskStep.setTips(CommonNodeUtils.getTips(element));
        CommonNodeUtils.setRevised(element, taskStep);
        taskStep.setEffect(CommonNodeUtils.getEffect(element));

        // When the step holds several circuit-breaker lists, only the first one is kept.
        List<CircuitBreakerList> cbLists = NodeParserContext.getParser(ComacCbListParser.class).listByParent(element);
        if (CollectionUtils.isNotEmpty(cbLists)) {
            taskStep.setCbList(cbLists.get(0));
        }


        // Recurses into direct child steps with level + 1, so a step two levels below a top-level
        // step's child ends up at level 3. The recursion depth follows the XML nesting depth.
        List<Node> subStepNodes = element.selectNodes("proceduralStep");
        if (CollectionUtils.isNotEmpty(subStepNodes)) {
            for (Node subStepNode : subStepNodes) {
                taskStep.getSubSteps().add(handleStep((Element) subStepNode, level + 1));
            }
        }
        return taskStep;
    }


    /**
     * Each figure must have a title child. Every sheet reuses the figure's title, while the uid,
     * graphic number and effect of each sheet come from its own graphic element's id,
     * infoEntityIdent and applicability.
     */
    protected List<Graphic> handleGraphic(Document document) {
        List<Node> figureNodes = document.selectNodes("dmodule/content/procedure/mainProcedure/figure");
        List<Graphic> graphics = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(figureNodes)) {
            for (Node figureNode : figureNodes) {
                String title = XmlReaderUtils.trimIfNotNull(figureNode.selectSingleNode("title").getText());
                String figureId = XmlReaderUtils.getAttributeIfNotNull(figureNode, "id");
                Graphic graphic = new Graphic();

                graphic.setUid(figureId);
                graphic.setTitle(Description.en(title));
                graphic.setEffect(CommonNodeUtils.getEffect(figureNode));

                List<Node> graphicNodes = figureNode.selectNodes("graphic");
                for (Node graphicNode : graphicNodes) {
                    String id = XmlReaderUtils.getAttributeIfNotNull(graphicNode, "id");
                    String infoEntityIdent = XmlReaderUtils.getAttributeIfNotNull(graphicNode, "infoEntityIdent");
                    Sheet sheet = new Sheet();

                    sheet.setUid(id);
                    sheet.setGraphicNumber(infoEntityIdent);
                    sheet.setTitle(Description.en(title));
                    sheet.setEffect(CommonNodeUtils.getEffect(graphicNode));

                    graphic.getSheets().add(sheet);
                }

                graphics.add(graphic);
            }
        }
        return graphics;
    }
}
