/*
 * Converts the top-level TASK element of the Document into the Task's own fields. handleTask fills
 * numbering, revision data and uid, and then title, associated data and graphic references are
 * added. Topics and pre-topics are filled by the other handlers in the chain.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.task;

import com.obvira.commons.document.parser.core.NodeParserContext;
import com.obvira.commons.document.parser.core.element.core.AssociatedData;
import com.obvira.commons.document.parser.core.element.core.Description;
import com.obvira.commons.document.parser.core.element.core.GraphicReference;
import com.obvira.commons.document.parser.core.element.core.RefBlock;
import com.obvira.commons.document.parser.core.element.core.Reference;
import com.obvira.commons.document.parser.core.element.task.Task;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.core.BasicTaskHandler;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser.AssociatedDataParser;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser.RefBlockParser;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser.ReferenceParser;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.dom4j.Document;
import org.dom4j.Node;

public class TaskHandler extends BasicTaskHandler<Task> {

    @Override
    public void execute(Document document, Task entity) {
        // Only the first TASK element is used. The document must contain at least one, otherwise
        // get(0) throws IndexOutOfBoundsException.
        Node taskNode = super.selectNodeByXpath(document, "TASK").get(0);
        // Throws TerminalConvertException out of execute when the task has a DELETED child, before
        // title and references are read.
        super.handleTask(taskNode, entity);
        // The TASK element needs a TITLE child; its text is trimmed and stored as an English
        // description.
        String title = super.selectSingleNodeByXpath(taskNode, "TITLE").getText();
        entity.setTitle(Description.en(CommonNodeUtils.trimIfNotNull(title)));

        AssociatedData associatedData = NodeParserContext.getParser(AssociatedDataParser.class).singleByParent(taskNode);
        // 设置附加信息
        if (associatedData != null) {
            entity.setAssociatedData(associatedData);
        }
        // 图样参考
        List<RefBlock> refBlocks = NodeParserContext.getParser(RefBlockParser.class).listByParent(taskNode);
        List<Reference> references = NodeParserContext.getParser(ReferenceParser.class).listByParent(taskNode);
        // A GraphicReference is attached only when at least one list is non-empty. Both lists are
        // assigned as returned, so one of them may be empty.
        if (CollectionUtils.isNotEmpty(refBlocks) || CollectionUtils.isNotEmpty(references)) {
            GraphicReference graphicReference = new GraphicReference();
            graphicReference.setRefBlocks(refBlocks);
            graphicReference.setRefs(references);
            entity.setGr(graphicReference);
        }

    }


}
