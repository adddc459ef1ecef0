/*
 * Creates an Ein from an EIN element, using its TYPE attribute as the type and its trimmed text as
 * the FIN; EinDataParser uses it through singleByParent, and CbListParser calls it directly on
 * each EIN node.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser;

import com.obvira.commons.document.parser.core.AbstractNodeParserForDocument4j;
import com.obvira.commons.document.parser.core.element.core.Ein;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Ein parser
 *
 */
public class EinParser extends AbstractNodeParserForDocument4j<Ein> {
    @Override
    public String nodeName() {
        return "EIN";
    }

    @Override
    public Ein get(Node node) {
        Element element = (Element) node;
        String type = getAttributeIfNotNull(element.attribute("TYPE"));
        String fin = trimIfNotNull(node.getText());
        return new Ein(type, fin);
    }
}
