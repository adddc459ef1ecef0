/*
 * Builds the procedure tree of a Task. Each TOPIC under the root TASK becomes a Topic holding one
 * SubTask per direct SUBTASK child. Each SubTask gets the shared TASK attribute mapping from
 * handleTask, then a tree of TaskSteps read from nested numbered lists. handleStep recurses one
 * list level at a time and handleCurrentStep fills a single step.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler;

import com.obvira.commons.document.amm.element.core.Description;
import com.obvira.commons.document.amm.element.core.Topic;
import com.obvira.commons.document.amm.element.core.cb.CircuitBreakerList;
import com.obvira.commons.document.amm.element.core.text.Text;
import com.obvira.commons.document.amm.element.task.SubTask;
import com.obvira.commons.document.amm.element.task.Task;
import com.obvira.commons.document.amm.element.task.TaskStep;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.dom4j.Document;
import org.dom4j.Node;

public class TaskTopicHandler extends BasicTaskHandler {

    @Override
    public void execute(Document document, Task entity) {
        List<Node> preTopicNodeList = super.selectNodeByXpath(document, "TASK/TOPIC");
        for (Node preTopicNode : preTopicNodeList) {
            // Each TOPIC must have a direct TITLE child, or getText is called on null.
            String title = CommonNodeUtils.trimIfNotNull(preTopicNode.selectSingleNode("TITLE").getText());
            Topic topic = new Topic(Description.en(title));

            // Only direct SUBTASK children are read; deeper ones are not visited.
            List<Node> subTaskNodes = preTopicNode.selectNodes("SUBTASK");
            for (Node subTaskNode : subTaskNodes) {
                topic.getSubTasks().add(this.handleSubTask(subTaskNode));
            }
            entity.getTopics().add(topic);
        }
    }

    private SubTask handleSubTask(Node subTaskNode) {
        SubTask subTask = new SubTask();
        super.handleTask(subTaskNode, subTask);

        // Steps start at level 1, i.e. LIST1/L1ITEM directly under the SUBTASK.
        List<TaskStep> steps = this.handleStep(1, subTaskNode);
        subTask.setSteps(steps);
        return subTask;
    }

    /**
     * Level n selects LISTn/LnITEM directly under parentNode: level 1 gives "LIST1/L1ITEM", and
     * each item found is then searched with "LIST2/L2ITEM", and so on. Recursion stops when an
     * item has no list of the next level. A leaf step gets an empty list, not null. A list whose
     * number does not follow its parent's level is never selected.
     */
    private List<TaskStep> handleStep(int level, Node parentNode) {
        List<TaskStep> steps = new ArrayList<>();
        String xpath = String.format("LIST%s/L%sITEM", level, level);
        List<Node> itemNodes = parentNode.selectNodes(xpath);
        if (CollectionUtils.isNotEmpty(itemNodes)) {
            for (Node itemNode : itemNodes) {
                TaskStep step = this.handleCurrentStep(itemNode);
                step.setStepLevel(level);
                List<TaskStep> subSteps = this.handleStep(level + 1, itemNode);
                step.setSubSteps(subSteps);
                steps.add(step);
            }
        }
        return steps;
    }

    /**
     * Effect and tips come from setBasicInfo; the circuit breaker list is only set when one is
     * found, while blocks always receive what getTextByParent returns.
     */
    private TaskStep handleCurrentStep(Node itemNode) {
        TaskStep step = new TaskStep();
        super.setBasicInfo(itemNode, step);
        List<Text> texts = CommonNodeUtils.getTextByParent(itemNode);
        CircuitBreakerList cbList = CommonNodeUtils.getCbListByParent(itemNode);
        if (cbList != null) {
            step.setCbList(cbList);
        }
        step.setBlocks(texts);
        return step;
    }

}
