/*
 * Converts a NUMLIST element into a NumberedList with one entry per NUMLITEM child in document
 * order, each entry being the paragraphs ParagraphParser finds under that item; the NUMTYPE
 * attribute sets the list type and revision state is applied last.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser;

import com.obvira.commons.document.parser.core.AbstractNodeParserForDocument4j;
import com.obvira.commons.document.parser.core.NodeParserContext;
import com.obvira.commons.document.parser.core.element.core.text.NumberedList;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import org.dom4j.Element;
import org.dom4j.Node;

public class NumberedListParser extends AbstractNodeParserForDocument4j<NumberedList> {
    @Override
    public String nodeName() {
        return "NUMLIST";
    }

    @Override
    public NumberedList get(Node node) {
        NumberedList list = new NumberedList();
        ParagraphParser paragraphParser = NodeParserContext.getParser(ParagraphParser.class);
        for (Node itemNode : node.selectNodes("NUMLITEM")) {
            // Each item is added as a whole paragraph list, so an item holding two paragraphs
            // stays one entry, not two.
            list.getItems().add(paragraphParser.listByParent(itemNode));
        }
        list.setType(getAttributeIfNotNull(((Element) node).attribute("NUMTYPE")));
        return CommonNodeUtils.setRevised(node, list);
    }
}
