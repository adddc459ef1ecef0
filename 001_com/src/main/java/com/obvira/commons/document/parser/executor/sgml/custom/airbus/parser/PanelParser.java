/*
 * Creates a Panel from a PAN element, passing its trimmed text and PANTYPE attribute to the
 * constructor in that order, then applies revision state through CommonNodeUtils. CbListParser
 * keeps only the first panel this parser yields under each CBDATA.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser;

import com.obvira.commons.document.parser.core.AbstractNodeParserForDocument4j;
import com.obvira.commons.document.parser.core.element.core.Panel;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Panel parser
 *
 */
public class PanelParser extends AbstractNodeParserForDocument4j<Panel> {
    @Override
    public String nodeName() {
        return "PAN";
    }

    @Override
    public Panel get(Node node) {
        Element panElement = (Element) node;
        Panel panel = new Panel(trimIfNotNull(panElement.getText()), getAttributeIfNotNull(panElement.attribute("PANTYPE")));
        return CommonNodeUtils.setRevised(node, panel);
    }
}
