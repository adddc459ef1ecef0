/*
 * Builds an UnnumberedList from an UNLIST node, with each UNLITEM child becoming one item made of
 * the paragraphs parsed from it. The bullet style comes from the BULLTYPE attribute, and the
 * list's revision flag is set last.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser;

import com.obvira.commons.document.parser.core.AbstractNodeParserForDocument4j;
import com.obvira.commons.document.parser.core.NodeParserContext;
import com.obvira.commons.document.parser.core.element.core.text.UnnumberedList;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

public class UnnumberedListParser extends AbstractNodeParserForDocument4j<UnnumberedList> {

    @Override
    public String nodeName() {
        return "UNLIST";
    }

    @Override
    public UnnumberedList get(Node node) {
        UnnumberedList list = new UnnumberedList();
        // The paragraph parser is looked up once and reused for every item.
        ParagraphParser paragraphParser = NodeParserContext.getParser(ParagraphParser.class);
        List<Node> items = node.selectNodes("UNLITEM");
        for (Node itemNode : items) {
            // Every UNLITEM adds exactly one entry, so an item without paragraphs still takes a
            // slot, and item order matches document order.
            list.getItems().add(paragraphParser.listByParent(itemNode));
        }

        list.setType(getAttributeIfNotNull(((Element) node).attribute("BULLTYPE")));
        return CommonNodeUtils.setRevised(node, list);
    }
}
