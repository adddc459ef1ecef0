/*
 * Builds a Consumable from a CON element, taking the CONTYPE attribute as type, the CONNBR text as
 * number and the CONNAME text as an English Description name, then applies revision state through
 * CommonNodeUtils.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser;

import com.obvira.commons.document.parser.core.AbstractNodeParserForDocument4j;
import com.obvira.commons.document.parser.core.element.core.Consumable;
import com.obvira.commons.document.parser.core.element.core.Description;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Consumable parser
 */
public class ConsumableParser extends AbstractNodeParserForDocument4j<Consumable> {
    @Override
    public String nodeName() {
        return "CON";
    }

    @Override
    public Consumable get(Node node) {
        Consumable consumable = new Consumable();
        Element conElement = (Element) node;
        Node conNbrNode = conElement.selectSingleNode("CONNBR");
        Node nameNode = conElement.selectSingleNode("CONNAME");
        consumable.setType(getAttributeIfNotNull(conElement.attribute("CONTYPE")));
        // Both children are optional; a missing CONNBR or CONNAME leaves that field unset instead
        // of failing.
        if (conNbrNode != null) {
            consumable.setNumber(trimIfNotNull(conNbrNode.getText()));
        }
        if (nameNode != null) {
            consumable.setName(Description.en(trimIfNotNull(nameNode.getText())));
        }
        return CommonNodeUtils.setRevised(node, consumable);
    }
}
