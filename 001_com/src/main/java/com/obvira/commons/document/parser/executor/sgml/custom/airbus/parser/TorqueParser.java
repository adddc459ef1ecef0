/*
 * Parses a TOR node into a Torque holding one TorqueValue per direct TORVALUE child, in document
 * order. Each value reads its MIN, MAX and UNIT attributes and takes its own revision flag from
 * REVST/REVEND siblings. The torque as a whole is then flagged through setRevised.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser;

import com.obvira.commons.document.parser.core.AbstractNodeParserForDocument4j;
import com.obvira.commons.document.parser.core.element.core.Torque;
import com.obvira.commons.document.parser.core.element.core.TorqueValue;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

public class TorqueParser extends AbstractNodeParserForDocument4j<Torque> {

    @Override
    public String nodeName() {
        return "TOR";
    }

    @Override
    public Torque get(Node node) {
        Torque torque = new Torque();

        List<Node> torValues = node.selectNodes("TORVALUE");
        for (Node torValue : torValues) {
            String max = getAttributeIfNotNull(((Element) torValue).attribute("MAX"));
            String min = getAttributeIfNotNull(((Element) torValue).attribute("MIN"));
            String unit = getAttributeIfNotNull(((Element) torValue).attribute("UNIT"));
            int revised = CommonNodeUtils.revWrapperNode(torValue) ? 1 : 0;
            // The TorqueValue constructor takes min before max, which is the reverse of the order
            // the attributes are read above.
            torque.addValue(new TorqueValue(min, max, unit, revised));
        }
        return CommonNodeUtils.setRevised(node, torque);
    }
}
