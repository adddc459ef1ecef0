/*
 * Builds a `Warning` from a "warning" element. It takes the "id" attribute and the revision flag,
 * and its blocks are all its child elements, parsed in order by `ComacTextParser.listByParent`.
 */
package com.obvira.commons.document.parser.executor.xml.custom.comac.parser;

import com.obvira.commons.document.parser.core.AbstractNodeParserForDocument4j;
import com.obvira.commons.document.parser.core.NodeParserContext;
import com.obvira.commons.document.parser.core.element.core.tip.Warning;
import com.obvira.commons.document.parser.util.XmlReaderUtils;

import org.dom4j.Node;

public class ComacWarningParser extends AbstractNodeParserForDocument4j<Warning> {
    public String nodeName() {
        return "warning";
    }

    @Override
    public Warning get(Node node) {
        Warning warning = new Warning();
        warning.setId(XmlReaderUtils.getAttributeIfNotNull(node, "id"));
        warning.setRevised(XmlReaderUtils.revised(node));
        // A child with an unknown name adds no block, so a warning can end up with an empty block
        // list.
        warning.setBlocks(NodeParserContext.getParser(ComacTextParser.class).listByParent(node));
        return warning;
    }
}
