/*
 * Builds an ExpendablePart from an EXPD element: the EXPDTYPE attribute as type, plus optional
 * CSN, EXPDNAME and ITEMNBR children. The CSN goes through CatalogSeqNumberParser, and the name
 * and item number each also record a 1/0 revised flag from CommonNodeUtils.revWrapperNode,
 * alongside the element-level revision state applied last.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser;

import com.obvira.commons.document.parser.core.AbstractNodeParserForDocument4j;
import com.obvira.commons.document.parser.core.NodeParserContext;
import com.obvira.commons.document.parser.core.element.core.CatalogSeqNumber;
import com.obvira.commons.document.parser.core.element.core.Description;
import com.obvira.commons.document.parser.core.element.core.ExpendablePart;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import org.dom4j.Element;
import org.dom4j.Node;

public class ExpendablePartParser extends AbstractNodeParserForDocument4j<ExpendablePart> {
    @Override
    public String nodeName() {
        return "EXPD";
    }

    @Override
    public ExpendablePart get(Node node) {
        ExpendablePart expendablePart = new ExpendablePart();
        Element expElement = (Element) node;
        expendablePart.setType(getAttributeIfNotNull(expElement.attribute("EXPDTYPE")));
        Node csnNode = expElement.selectSingleNode("CSN");
        Node nameNode = expElement.selectSingleNode("EXPDNAME");
        Node itemNumberNode = expElement.selectSingleNode("ITEMNBR");
        if (csnNode != null) {
            CatalogSeqNumber catalogSeqNumber = NodeParserContext.getParser(CatalogSeqNumberParser.class).get(csnNode);
            expendablePart.setIpcCsn(catalogSeqNumber);
            // The same number is stored twice: inside the CatalogSeqNumber object and as a plain
            // string.
            expendablePart.setCsn(catalogSeqNumber.getNumber());
        }
        if (nameNode != null) {
            expendablePart.setName(Description.en(trimIfNotNull(nameNode.getText())));
            // The flag is an int, 1 when revWrapperNode reports the name node as revised and 0
            // otherwise; the item number flag below follows the same rule.
            expendablePart.setNameRevised(CommonNodeUtils.revWrapperNode(nameNode) ? 1 : 0);
        }
        if (itemNumberNode != null) {
            expendablePart.setNumber(trimIfNotNull(itemNumberNode.getText()));
            expendablePart.setNumberRevised(CommonNodeUtils.revWrapperNode(itemNumberNode) ? 1 : 0);
        }
        return CommonNodeUtils.setRevised(node, expendablePart);
    }
}
