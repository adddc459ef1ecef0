/*
 * Parses a para element into a Paragraph by walking its mixed content in order and turning each
 * text node or known inline element into a part. References go through ComacReferenceParser, and
 * internal references are resolved from the shared ComacTaskContext.internalRefMap. Acronyms,
 * quantities and external publication references are rendered as text. Unknown element names are
 * gathered in NodeParserContext.NOT_FOUND_PARA_PARTS and logged. Other node kinds, such as
 * comments, match neither branch and add nothing.
 */
package com.obvira.commons.document.parser.executor.xml.custom.comac.parser;

import cn.hutool.core.util.StrUtil;

import com.obvira.commons.document.parser.core.AbstractNodeParserForDocument4j;
import com.obvira.commons.document.parser.core.NodeParserContext;
import com.obvira.commons.document.parser.core.element.core.Description;
import com.obvira.commons.document.parser.core.element.core.Reference;
import com.obvira.commons.document.parser.core.element.core.text.Paragraph;
import com.obvira.commons.document.parser.executor.xml.custom.comac.amm.ComacTaskContext;
import com.obvira.commons.document.parser.util.XmlReaderUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Element;
import org.dom4j.Node;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComacParagraphParser extends AbstractNodeParserForDocument4j<Paragraph> {

    private static final Logger log = LoggerFactory.getLogger(ComacParagraphParser.class);

    public String nodeName() {
        return "para";
    }

    @Override
    public Paragraph get(Node node) {
        Paragraph paragraph = new Paragraph();
        Element paraElement = (Element) node;
        List<Node> content = paraElement.content();
        // Children are handled in document order, so text and inline elements keep their relative
        // positions in the paragraph.
        for (Node partNode : content) {
            this.addPart(paragraph, partNode);
        }
        return paragraph;
    }

    /**
     * 添加段落部分
     */
    public void addPart(Paragraph paragraph, Node partNode) {
        // 文本节点
        if (Node.TEXT_NODE == partNode.getNodeType() || Node.CDATA_SECTION_NODE == partNode.getNodeType()) {
            // CDATA text is read the same way as plain text. Blank text between inline elements is
            // dropped rather than added as a part.
            String text = trimIfNotNull(partNode.getText());
            if (StringUtils.isNotBlank(text)) {
                Description textDesc = Description.en(text);
                paragraph.addPart(textDesc);
            }
        }

        // 元素节点
        else if (Node.ELEMENT_NODE == partNode.getNodeType()) {
            // Names are upper-cased before matching, so dmRef, DMREF and dmref all reach the same
            // case.
            switch (partNode.getName().toUpperCase()) {
                // 文档引用
                case "DMREF":
                    // The dmRef element is handed whole to the reference parser, which returns a
                    // Reference part.
                    Reference reference = NodeParserContext.getParser(ComacReferenceParser.class).get(partNode);
                    paragraph.addPart(reference);
                    break;

                case "ACRONYM":
                    // Both the acronymTerm and acronymDefinition children are required, since
                    // getText is called on each selected node.
                    String acronymTerm = partNode.selectSingleNode("acronymTerm").getText();
                    String acronymDefinition = partNode.selectSingleNode("acronymDefinition").getText();
                    // For example, term "APU" with definition "Auxiliary Power Unit" gives
                    // "Auxiliary Power Unit (APU) ", with a trailing space.
                    Description textDesc = Description.en(String.format("%s (%s) ", acronymDefinition, acronymTerm));
                    paragraph.addPart(textDesc);
                    break;

                case "QUANTITY":
                    // "0.28 in"
                    Element quantityElement = (Element) partNode;
                    StringBuffer sb = new StringBuffer();
                    // Child nodes are visited in order, so values, tolerances and the text between
                    // them are concatenated as they appear.
                    for (Node node : quantityElement.content()) {
                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                            // Child elements other than quantityGroup are skipped.
                            if ("quantityGroup".equals(node.getName())) {
                                Node quantityValueNode = node.selectSingleNode("quantityValue");
                                if (quantityValueNode != null) {
                                    String quantityValue = quantityValueNode.getText();
                                    String quantityUnitOfMeasure = XmlReaderUtils.getAttributeIfNotNull(quantityValueNode, "quantityUnitOfMeasure");
                                    // The unit is taken from quantityValue first and falls back to
                                    // the enclosing quantityGroup when empty.
                                    if (StringUtils.isEmpty(quantityUnitOfMeasure)) {
                                        quantityUnitOfMeasure = XmlReaderUtils.getAttributeIfNotNull(node, "quantityUnitOfMeasure");
                                    }
                                    // addSuffixIfNot appends the unit unless the text already ends
                                    // with it, so value "0.28" with unit "in" gives "0.28 in".
                                    String quantity = StrUtil.addSuffixIfNot(quantityValue + " ", quantityUnitOfMeasure);
                                    sb.append(quantity);
                                } else {
                                    // A group without quantityValue contributes only its
                                    // tolerance, if it has one. For example, tolerance "2" gives
                                    // "±2°".
                                    Node quantityTolerance = node.selectSingleNode("quantityTolerance");
                                    if (quantityTolerance != null) {
                                        String text = quantityTolerance.getText();
                                        sb.append(String.format("±%s°", text));
                                    }
                                }
                            }
                        } else {
                            // Text between groups is trimmed and kept only if not blank.
                            String text = trimIfNotNull(node.getText());
                            if (StringUtils.isNotBlank(text)) {
                                sb.append(text);
                            }
                        }
                    }
                    // Nothing is added when no value, tolerance or text was found.
                    if (StringUtils.isNotEmpty(sb.toString())) {
                        paragraph.addPart(Description.en(sb.toString()));
                    }
                    break;

                case "INTERNALREF":
                    // The id is looked up in the static ComacTaskContext.internalRefMap, which
                    // must already hold the target text for the reference to resolve. Otherwise
                    // the title attribute is used, and with neither, nothing is added.
                    String internalRefId = XmlReaderUtils.getAttributeIfNotNull(partNode, "internalRefId");
                    String internalRefTitle = XmlReaderUtils.getAttributeIfNotNull(partNode, "title");
                    if (StringUtils.isNotBlank(internalRefId) && ComacTaskContext.internalRefMap.containsKey(internalRefId)) {
                        paragraph.addPart(Description.en(ComacTaskContext.internalRefMap.get(internalRefId)));
                    } else if (StringUtils.isNotEmpty(internalRefTitle)) {
                        paragraph.addPart(Description.en(internalRefTitle));
                    }
                    break;

                case "ACRONYMTERM":
                    // getText reads only text directly inside the element, not text in nested
                    // child elements, and empty text adds nothing.
                    String acronymTermText = partNode.getText();
                    if (StringUtils.isNotEmpty(acronymTermText)) {
                        paragraph.addPart(Description.en(acronymTermText));
                    }
                    break;

                case "EMPHASIS":
                    // As with acronymTerm, only the element's own direct text is used.
                    String emphasisText = partNode.getText();
                    if (StringUtils.isNotEmpty(emphasisText)) {
                        paragraph.addPart(Description.en(emphasisText));
                    }
                    break;

                case "EXTERNALPUBREF":
                    // Both paths are relative to externalPubRef. The part is added even when both
                    // are absent, as an empty description.
                    Node externalPubTitle = partNode.selectSingleNode("externalPubRefIdent/externalPubTitle");
                    Node externalPubCode = partNode.selectSingleNode("externalPubRefIdent/externalPubCode");
                    // Title and code are joined with no separator, and either may be absent under
                    // externalPubRefIdent.
                    paragraph.addPart(Description.en((externalPubTitle == null ? "" : externalPubTitle.getText())
                            + (externalPubCode == null ? "" : externalPubCode.getText())));
                    break;

                default:
                    // Names listed in IGNORE_PARA_PART_NODES are dropped silently, and the check
                    // uses the name's original case. Any other unhandled name is recorded in the
                    // shared NOT_FOUND_PARA_PARTS collection and logged at error level, and its
                    // content is not added to the paragraph.
                    if (!NodeParserContext.IGNORE_PARA_PART_NODES.contains(partNode.getName())) {
                        NodeParserContext.NOT_FOUND_PARA_PARTS.add(partNode.getName());
                        log.error("Not Found Text: {}", partNode.getName());
                    }
                    break;
            }
        }
    }

}
