/*
 * Builds a Caution from a caution element: its id, its revision marking read by
 * XmlReaderUtils.revised, and its body blocks. The body goes to the shared ComacTextParser fetched
 * from NodeParserContext, which produces the block list from the caution's children.
 */
package com.obvira.commons.document.parser.executor.xml.custom.comac.parser;

import com.obvira.commons.document.parser.core.AbstractNodeParserForDocument4j;
import com.obvira.commons.document.parser.core.NodeParserContext;
import com.obvira.commons.document.parser.core.element.core.tip.Caution;
import com.obvira.commons.document.parser.util.XmlReaderUtils;

import org.dom4j.Node;

public class ComacCautionParser extends AbstractNodeParserForDocument4j<Caution> {

    public String nodeName() {
        return "caution";
    }

    @Override
    public Caution get(Node node) {
        Caution caution = new Caution();
        caution.setId(XmlReaderUtils.getAttributeIfNotNull(node, "id"));
        caution.setRevised(XmlReaderUtils.revised(node));
        caution.setBlocks(NodeParserContext.getParser(ComacTextParser.class).listByParent(node));
        return caution;
    }

}
