/*
 * Builds a RefBlock from a REFBLOCK element. Its own direct text becomes the description, and each
 * element child that is a recognised reference is added to its reference list.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser;

import com.obvira.commons.document.parser.core.AbstractNodeParserForDocument4j;
import com.obvira.commons.document.parser.core.element.core.RefBlock;
import com.obvira.commons.document.parser.core.element.core.Reference;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

public class RefBlockParser extends AbstractNodeParserForDocument4j<RefBlock> {
    public String nodeName() {
        return "REFBLOCK";
    }

    @Override
    public RefBlock get(Node node) {
        RefBlock refBlock = new RefBlock();
        // dom4j's Element.getText covers only the element's direct text, so the text of the
        // reference children is not folded into the description.
        refBlock.setDescription(trimIfNotNull(node.getText()));
        Element element = (Element) node;
        List<Node> content = element.content();
        for (Node subNode : content) {
            if (Node.ELEMENT_NODE == subNode.getNodeType()) {
                Reference reference = new ReferenceParser().get(subNode);
                // ReferenceParser returns null for children other than REFINT, REFEXT or GRPHCREF,
                // and those children are skipped.
                if (reference != null) {
                    refBlock.getRefs().add(reference);
                }
            }
        }
        refBlock = CommonNodeUtils.setRevised(node, refBlock);
        // A block that is not marked revised itself is still flagged 1 when revInnerNode reports a
        // revision inside it.
        if (refBlock.getRevised() == 0 && CommonNodeUtils.revInnerNode(node)) {
            refBlock.setRevised(1);
        }
        return CommonNodeUtils.setRevised(node, refBlock);
    }
}
