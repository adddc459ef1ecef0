/*
 * Turns an NCON node into a NonSpecificConsumable whose description is the node's trimmed text,
 * reading no attributes or children, and applies revision state from the node through
 * CommonNodeUtils before returning the result.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser;

import com.obvira.commons.document.parser.core.AbstractNodeParserForDocument4j;
import com.obvira.commons.document.parser.core.element.core.NonSpecificConsumable;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import org.dom4j.Node;

public class NonSpecificConsumableParser extends AbstractNodeParserForDocument4j<NonSpecificConsumable> {
    @Override
    public String nodeName() {
        return "NCON";
    }

    @Override
    public NonSpecificConsumable get(Node node) {
        NonSpecificConsumable nonSpecificConsumable = new NonSpecificConsumable().setDescription(trimIfNotNull(node.getText()));
        return CommonNodeUtils.setRevised(node, nonSpecificConsumable);
    }
}
