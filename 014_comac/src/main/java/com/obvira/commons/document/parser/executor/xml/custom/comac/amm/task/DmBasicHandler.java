/*
 * Fills a task's identity and header fields from a module's identification and status section. The
 * formatted data-module code is used as the task key, the task number and the uid all at once. The
 * revision date, change reasons, safety tips and applicability are also read in. The change list,
 * tips and effect are written only when their source nodes exist, and otherwise any value the task
 * already holds is left as it is.
 */
package com.obvira.commons.document.parser.executor.xml.custom.comac.amm.task;

import com.obvira.commons.document.parser.core.NodeParserContext;
import com.obvira.commons.document.parser.core.element.core.Description;
import com.obvira.commons.document.parser.core.element.task.Task;
import com.obvira.commons.document.parser.executor.xml.custom.comac.parser.ComacApplicParser;
import com.obvira.commons.document.parser.executor.xml.custom.comac.parser.ComacDmTitleParser;
import com.obvira.commons.document.parser.executor.xml.custom.comac.util.CommonNodeUtils;
import com.obvira.commons.document.parser.handler.EntityConvertHandler;
import com.obvira.commons.document.parser.util.S1000DUtils;
import com.obvira.commons.document.parser.util.XmlReaderUtils;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.dom4j.Document;
import org.dom4j.Node;

public class DmBasicHandler extends EntityConvertHandler<Task, Document> {

    @Override
    public void execute(Document document, Task entity) {
        Node dmCodeNode = document.selectSingleNode("dmodule/identAndStatusSection/dmAddress/dmIdent/dmCode");
        Node dmTitleNode = document.selectSingleNode("dmodule/identAndStatusSection/dmAddress/dmAddressItems/dmTitle");
        Node issueDateNote = document.selectSingleNode("dmodule/identAndStatusSection/dmAddress/dmAddressItems/issueDate");
        // text() selects the text nodes of each simplePara, so a paragraph split by inline child
        // elements adds more than one entry to the change list.
        List<Node> changeNodes = document.selectNodes("dmodule/identAndStatusSection/dmStatus/reasonForUpdate/simplePara/text()");

        String year = XmlReaderUtils.getAttributeIfNotNull(issueDateNote, "year");
        String month = XmlReaderUtils.getAttributeIfNotNull(issueDateNote, "month");
        String day = XmlReaderUtils.getAttributeIfNotNull(issueDateNote, "day");

        String dmCode = S1000DUtils.formatDmCode(dmCodeNode);
        String title = NodeParserContext.getParser(ComacDmTitleParser.class).get(dmTitleNode);

        entity.setStd("S1000D");
        entity.setKey(dmCode);
        entity.setTaskNumber(dmCode);
        entity.setTitle(Description.en(title));
        entity.setUid(dmCode);
        // The year, month and day attributes are joined in that order with no separators.
        // Zero-padding depends on how the attributes are written in the source.
        entity.setRevDate(year + month + day);

        // Only replaced when at least one text node was found, so an empty reason for update does
        // not overwrite an existing change list.
        if (CollectionUtils.isNotEmpty(changeNodes)) {
            entity.setChangeList(changeNodes.stream().map(changeNode -> changeNode.getText()).collect(Collectors.toList()));
        }

        Node safetyRqmts = document.selectSingleNode("dmodule/content/procedure/preliminaryRqmts/reqSafety/safetyRqmts");
        if (safetyRqmts != null) {
            entity.setTips(CommonNodeUtils.getTips(safetyRqmts));
        }

        Node applicRefNode = document.selectSingleNode("dmodule/identAndStatusSection/dmStatus/applic");
        if (applicRefNode != null) {
            entity.setEffect(NodeParserContext.getParser(ComacApplicParser.class).get(applicRefNode));
        }
    }
}
