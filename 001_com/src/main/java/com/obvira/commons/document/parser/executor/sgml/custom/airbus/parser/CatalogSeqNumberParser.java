/*
 * Turns a CSN node into a CatalogSeqNumber whose number is the node's trimmed text, then applies
 * revision state from the node through CommonNodeUtils.setRevised and returns its result;
 * ExpendablePartParser calls it directly on a CSN child.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser;

import com.obvira.commons.document.parser.core.AbstractNodeParserForDocument4j;
import com.obvira.commons.document.parser.core.element.core.CatalogSeqNumber;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import org.dom4j.Node;

public class CatalogSeqNumberParser extends AbstractNodeParserForDocument4j<CatalogSeqNumber> {
    @Override
    public String nodeName() {
        return "CSN";
    }

    @Override
    public CatalogSeqNumber get(Node node) {
        CatalogSeqNumber csn = new CatalogSeqNumber()
                .setNumber(trimIfNotNull(node.getText()));
        return CommonNodeUtils.setRevised(node, csn);
    }
}
