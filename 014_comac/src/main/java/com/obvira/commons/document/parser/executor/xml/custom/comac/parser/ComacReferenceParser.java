/*
 * Builds an internal Reference from a dmRef element. The formatted data module code from
 * dmRefIdent/dmCode becomes the reference target, and the optional dmRefAddressItems/dmTitle is
 * rendered by ComacDmTitleParser as the reference title.
 */
package com.obvira.commons.document.parser.executor.xml.custom.comac.parser;

import com.obvira.commons.document.parser.core.AbstractNodeParserForDocument4j;
import com.obvira.commons.document.parser.core.NodeParserContext;
import com.obvira.commons.document.parser.core.element.core.Reference;
import com.obvira.commons.document.parser.util.S1000DUtils;
import com.obvira.commons.document.parser.util.XmlReaderUtils;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Node;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComacReferenceParser extends AbstractNodeParserForDocument4j<Reference> {

    private static final Logger log = LoggerFactory.getLogger(ComacReferenceParser.class);

    public String nodeName() {
        return "dmRef";
    }

    @Override
    public Reference get(Node node) {
        // dmRefIdent and its dmCode child are required, since both are dereferenced without a
        // check.
        Node refNode = node.selectSingleNode("dmRefIdent");
        Node dmCodeNode = refNode.selectSingleNode("dmCode");
        Node dmTitleNode = node.selectSingleNode("dmRefAddressItems/dmTitle");

        // "dmCode": "CJR741-000-00-40-000-000-00A-022A",
        String dmCode = S1000DUtils.formatDmCode(dmCodeNode);
        // 需要将 dmRefType 放到 reference 上
        Reference reference = new Reference();
        // Every reference built here is marked internal, whatever the dmRef points to.
        reference.setRefType("internal");
        reference.setReference(dmCode);

        // The ref id comes from an id attribute on dmRefIdent and falls back to the formatted code
        // when that is blank, so refId is always set.
        String id = XmlReaderUtils.getAttributeIfNotNull(refNode, "id");
        if (StringUtils.isNotBlank(id)) {
            reference.setRefId(id);
        } else {
            reference.setRefId(dmCode);
        }

        // The title attribute on dmRef, when not empty, is stored as dmRefType rather than as the
        // reference title.
        String linkTitle = XmlReaderUtils.getAttributeIfNotNull(node, "title");
        if (StringUtils.isNotEmpty(linkTitle)) {
            reference.setDmRefType(linkTitle);
        }

        // The title is filled only when dmRefAddressItems/dmTitle exists, in the form
        // techName-infoName.
        if (dmTitleNode != null) {
            reference.setRefTitle(NodeParserContext.getParser(ComacDmTitleParser.class).get(dmTitleNode));
        }

        return reference;
    }
}
