/*
 * Wraps an element's trimmed text as an EquName description and applies revision state through
 * CommonNodeUtils; CbListParser calls get directly on each EQUNAME node that follows an EIN.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser;

import com.obvira.commons.document.parser.core.AbstractNodeParserForDocument4j;
import com.obvira.commons.document.parser.core.element.core.EquName;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import org.dom4j.Node;

public class EquNameParser extends AbstractNodeParserForDocument4j<EquName> {
    @Override
    public String nodeName() {
        return "PAN";
    }

    @Override
    public EquName get(Node node) {
        EquName equName = new EquName().setDescription(trimIfNotNull(node.getText()));
        return CommonNodeUtils.setRevised(node, equName);
    }
}
