/*
 * Maps a CB element to a CircuitBreaker: the ACTION, CBTYPE and CHKSUM attribute values and the
 * element text, stored as the FIN, are each trimmed, and revision state is applied through
 * CommonNodeUtils before returning. CbListParser uses it for the CB child of each CBDATA.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser;

import com.obvira.commons.document.parser.core.AbstractNodeParserForDocument4j;
import com.obvira.commons.document.parser.core.element.core.cb.CircuitBreaker;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Circuit breaker
 */
public class CbParser extends AbstractNodeParserForDocument4j<CircuitBreaker> {
    @Override
    public String nodeName() {
        return "CB";
    }

    @Override
    public CircuitBreaker get(Node node) {
        CircuitBreaker cb = new CircuitBreaker();
        Element cbElement = (Element) node;
        cb.setAction(trimIfNotNull(cbElement.attributeValue("ACTION")));
        cb.setType(trimIfNotNull(cbElement.attributeValue("CBTYPE")));
        cb.setChkSum(trimIfNotNull(cbElement.attributeValue("CHKSUM")));
        cb.setFin(trimIfNotNull(cbElement.getText()));
        return CommonNodeUtils.setRevised(node, cb);
    }
}
