/*
 * Converts each TASK/TOPIC element into a Topic holding its subtasks, and provides the recursive
 * step parser that TaskPreTopicHandler reuses. Topic uids continue after the pre-topics already on
 * the Task. Each SUBTASK goes through handleTask, and its steps go through handleStep, whose uids
 * chain from the parent key. While steps are walked, start and end marker nodes switch a revised
 * flag in NodeParserContext.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.task;

import com.obvira.commons.document.parser.core.NodeParserContext;
import com.obvira.commons.document.parser.core.element.core.Description;
import com.obvira.commons.document.parser.core.element.core.GraphicReference;
import com.obvira.commons.document.parser.core.element.core.RefBlock;
import com.obvira.commons.document.parser.core.element.core.Reference;
import com.obvira.commons.document.parser.core.element.core.Topic;
import com.obvira.commons.document.parser.core.element.core.cb.CircuitBreakerList;
import com.obvira.commons.document.parser.core.element.core.text.Text;
import com.obvira.commons.document.parser.core.element.task.SubTask;
import com.obvira.commons.document.parser.core.element.task.Task;
import com.obvira.commons.document.parser.core.element.task.TaskStep;
import com.obvira.commons.document.parser.exception.TerminalConvertException;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.core.BasicTaskHandler;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser.RefBlockParser;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser.ReferenceParser;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskTopicHandler extends BasicTaskHandler<Task> {

    private static final Logger log = LoggerFactory.getLogger(TaskTopicHandler.class);

    @Override
    public void execute(Document document, Task entity) {

        List<Node> topicNodeList = super.selectNodeByXpath(document, "TASK/TOPIC");
        // Topic uids start after the pre-topic count. With 2 pre-topics the topics get "3" and
        // "4", because start is incremented before each use.
        int start = entity.getPreTopics().size();
        for (Node topicNode : topicNodeList) {
            String title = CommonNodeUtils.trimIfNotNull(topicNode.selectSingleNode("TITLE").getText());
            Topic topic = new Topic(Description.en(title));
            super.setBasicInfo(topicNode, topic, true);

            // 设置图样参考
            List<RefBlock> refBlocks = NodeParserContext.getParser(RefBlockParser.class).listByParent(topicNode);
            List<Reference> references = NodeParserContext.getParser(ReferenceParser.class).listByParent(topicNode);
            if (CollectionUtils.isNotEmpty(refBlocks) || CollectionUtils.isNotEmpty(references)) {
                GraphicReference graphicReference = new GraphicReference();
                graphicReference.setRefBlocks(refBlocks);
                graphicReference.setRefs(references);
                topic.setGr(graphicReference);
            }

            start++;
            topic.setUid(String.valueOf(start));
            // Each SUBTASK child becomes a SubTask in document order, deleted ones included.
            List<Node> subTaskNodes = topicNode.selectNodes("SUBTASK");
            // 设置子任务
            for (Node subTaskNode : subTaskNodes) {
                topic.getSubTasks().add(handleSubTask(subTaskNode));
            }

            entity.getTopics().add(topic);
        }
    }

    /**
     * A deleted subtask is still returned. handleTask throws after filling numbering, effect, tips
     * and revision fields, so the result has no uid, graphic references or steps, and the warning
     * logs its task number.
     */
    protected SubTask handleSubTask(Node subTaskNode) {
        SubTask subTask = new SubTask();
        try {
            super.handleTask(subTaskNode, subTask);
            List<RefBlock> refBlocks = NodeParserContext.getParser(RefBlockParser.class).listByParent(subTaskNode);
            List<Reference> references = NodeParserContext.getParser(ReferenceParser.class).listByParent(subTaskNode);
            if (CollectionUtils.isNotEmpty(refBlocks) || CollectionUtils.isNotEmpty(references)) {
                GraphicReference graphicReference = new GraphicReference();
                graphicReference.setRefBlocks(refBlocks);
                graphicReference.setRefs(references);
                subTask.setGr(graphicReference);
            }

            // Step uids start from the subtask's KEY: key K gives steps K-1 and K-2, and substeps
            // K-1-1.
            List<TaskStep> steps = handleStep(subTask.getKey(), 1, subTaskNode);
            subTask.setSteps(steps);
        } catch (TerminalConvertException ignore) {
            log.warn("subTask:{}, 已删除", subTask.getTaskNumber());
        }
        return subTask;
    }


    /**
     * Collects the matching item elements two levels below parentNode, meaning among the children
     * of its element children, and recurses into each item with level + 1 to build substeps. A
     * non-element parent or no matching items yields an empty list, which ends the recursion.
     */
    protected List<TaskStep> handleStep(String parentUid, int level, Node parentNode) {
        List<TaskStep> steps = new ArrayList<>();
        // cursor counts only matched items across all wrapper children, so two wrappers holding
        // two L1ITEM each are numbered 1 to 4.
        int cursor = 1;
        // L1ITEM、L2ITEM...
        String lxItem = String.format("L%sITEM", level);

        if (Node.ELEMENT_NODE == parentNode.getNodeType()) {
            Element element = (Element) parentNode;
            for (Node node : element.content()) {
                // Marker nodes are checked on every child and grandchild in document order before
                // that item is converted, so the flag reflects the markers that precede it.
                setRevised(node);
                if (Node.ELEMENT_NODE == node.getNodeType()) {
                    Element itemElement = (Element) node;
                    for (Node itemNode : itemElement.content()) {
                        setRevised(itemNode);
                        if (lxItem.equalsIgnoreCase(itemNode.getName())) {
                            // 设置当前级别step
                            TaskStep step = handleCurrentStep(itemNode);
                            step.setStepLevel(level);
                            step.setUid(String.format("%s-%s", parentUid, cursor++));

                            // The recursion also visits the item's own children and grandchildren,
                            // so markers nested inside a step change the flag for the items that
                            // follow it.
                            List<TaskStep> subSteps = handleStep(step.getUid(), level + 1, itemNode);
                            step.setSubSteps(subSteps);

                            steps.add(step);
                        }
                    }
                }
            }
        }
        return steps;
    }

    /**
     * A start marker sets the revised flag and an end marker clears it; other nodes leave it
     * unchanged.
     */
    protected void setRevised(Node node) {
        if (CommonNodeUtils.revStNode(node)) {
            NodeParserContext.setRevisedLocal();
        } else if (CommonNodeUtils.revEdNode(node)) {
            NodeParserContext.removeRevisedLocal();
        }
    }

    /**
     * Builds one step from an item: effect and tips without notes, its text blocks, a
     * circuit-breaker list only when one is found, and the revised state applied last.
     */
    private TaskStep handleCurrentStep(Node itemNode) {
        TaskStep step = new TaskStep();
        setBasicInfo(itemNode, step, false);
        List<Text> texts = CommonNodeUtils.getTextByParent(itemNode);
        CircuitBreakerList cbList = CommonNodeUtils.getCbListByParent(itemNode);
        if (cbList != null) {
            step.setCbList(cbList);
        }
        step.setBlocks(texts);

        CommonNodeUtils.setRevised(itemNode, step);

        return step;
    }

}
