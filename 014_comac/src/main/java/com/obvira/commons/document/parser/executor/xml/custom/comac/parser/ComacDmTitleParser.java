/*
 * Builds a data module title string from techName, appending a hyphen and infoName when that child
 * exists.
 */
package com.obvira.commons.document.parser.executor.xml.custom.comac.parser;

import com.obvira.commons.document.parser.core.AbstractNodeParserForDocument4j;
import com.obvira.commons.document.parser.util.XmlReaderUtils;

import org.dom4j.Node;

public class ComacDmTitleParser extends AbstractNodeParserForDocument4j<String> {

    public String nodeName() {
        return "dmTitle";
    }

    @Override
    public String get(Node node) {
        Node techName = node.selectSingleNode("techName");
        Node infoName = node.selectSingleNode("infoName");
        String name = XmlReaderUtils.trimIfNotNull(techName.getText());
        // techName is required. For example, techName " Engine " and infoName "Removal" give
        // "Engine-Removal", and techName alone gives "Engine".
        if (infoName != null) {
            name = name + "-" + XmlReaderUtils.trimIfNotNull(infoName.getText());
        }
        return name;
    }

}
