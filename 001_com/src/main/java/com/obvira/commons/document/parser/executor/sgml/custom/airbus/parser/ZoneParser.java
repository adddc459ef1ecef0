/*
 * Maps a ZONE node to a Zone whose number is the node's trimmed text, then applies the shared
 * revision check.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser;

import com.obvira.commons.document.parser.core.AbstractNodeParserForDocument4j;
import com.obvira.commons.document.parser.core.element.core.Zone;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import org.dom4j.Node;

public class ZoneParser extends AbstractNodeParserForDocument4j<Zone> {

    @Override
    public String nodeName() {
        return "ZONE";
    }

    @Override
    public Zone get(Node node) {
        // The whole text content of the node becomes the zone number, with no parsing or
        // validation.
        Zone zone = new Zone().setNumber(trimIfNotNull(node.getText()));
        return CommonNodeUtils.setRevised(node, zone);
    }

}
