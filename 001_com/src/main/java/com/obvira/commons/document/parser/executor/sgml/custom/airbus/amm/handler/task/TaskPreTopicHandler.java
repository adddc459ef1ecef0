/*
 * Turns each TASK/TFMATR/PRETOPIC element into a PreTopic appended to the Task, with steps parsed
 * by the inherited handleStep. It also collects MPD task numbers from the first pre-topic.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.task;

import com.obvira.commons.document.parser.core.NodeParserContext;
import com.obvira.commons.document.parser.core.element.core.Description;
import com.obvira.commons.document.parser.core.element.core.PreTopic;
import com.obvira.commons.document.parser.core.element.core.effect.Effect;
import com.obvira.commons.document.parser.core.element.core.text.Text;
import com.obvira.commons.document.parser.core.element.task.Task;
import com.obvira.commons.document.parser.core.element.task.TaskStep;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser.EffectParser;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.dom4j.Document;
import org.dom4j.Node;

public class TaskPreTopicHandler extends TaskTopicHandler {

    @Override
    public void execute(Document document, Task entity) {
        List<Node> preTopicNodeList = super.selectNodeByXpath(document, "TASK/TFMATR/PRETOPIC");
        // Only REFLOC attributes of REFEXT elements with REFMAN='MPD' inside the first PRETOPIC
        // count. Values are joined with commas, so REFLOC values A and B become "A,B". With none,
        // mpdTaskNumber is left untouched.
        List<Node> mpdRefLocNodes = super.selectNodeByXpath(document, "TASK/TFMATR/PRETOPIC[1]//REFEXT[@REFMAN='MPD']/@REFLOC");
        if (CollectionUtils.isNotEmpty(mpdRefLocNodes)) {
            entity.setMpdTaskNumber(mpdRefLocNodes.stream().map(refLoc -> refLoc.getStringValue()).collect(Collectors.joining(",")));
        }
        int i = 1;
        EffectParser effectParser = NodeParserContext.getParser(EffectParser.class);
        for (Node preTopicNode : preTopicNodeList) {
            PreTopic preTopic = new PreTopic();
            String title = CommonNodeUtils.trimIfNotNull(preTopicNode.selectSingleNode("TITLE").getText());
            // Pre-topic keys are 1-based positions: the second PRETOPIC gets key "2", which also
            // prefixes its step uids ("2-1", "2-1-1"). TaskTopicHandler numbers topics after
            // these.
            String key = String.valueOf(i++);
            List<TaskStep> steps = handleStep(key, 1, preTopicNode);
            List<Text> blocks = CommonNodeUtils.getTextByParent(preTopicNode);
            Effect effect = effectParser.singleByParent(preTopicNode);

            // Tips exclude notes here. The effect stored by setBasicInfo is replaced by the
            // EffectParser result set below.
            super.setBasicInfo(preTopicNode, preTopic, false);
            preTopic.setBlocks(blocks);
            preTopic.setTitle(Description.en(title));
            preTopic.setSteps(steps);
            preTopic.setEffect(effect);
            preTopic.setUid(key);
            entity.getPreTopics().add(preTopic);
        }
    }


}
