/*
 * Turns a PARA element into a Paragraph whose parts follow the element's content in document
 * order. Loose text becomes English Description parts, and each recognised inline child element is
 * handed to the parser registered for it in NodeParserContext, so a paragraph ends up as a flat
 * sequence of text runs and structured items. addPart is shared with TextParser, which calls it
 * directly when it splits a paragraph around embedded graphics. Element names that are not handled
 * are collected in a shared collection and logged.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser;

import com.obvira.commons.document.parser.core.AbstractNodeParserForDocument4j;
import com.obvira.commons.document.parser.core.NodeParserContext;
import com.obvira.commons.document.parser.core.element.core.Description;
import com.obvira.commons.document.parser.core.element.core.text.Paragraph;
import com.obvira.commons.document.parser.core.element.core.text.ParagraphPart;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Element;
import org.dom4j.Node;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParagraphParser extends AbstractNodeParserForDocument4j<Paragraph> {

    private static final Logger log = LoggerFactory.getLogger(ParagraphParser.class);

    public String nodeName() {
        return "PARA";
    }

    @Override
    public Paragraph get(Node node) {
        Paragraph paragraph = new Paragraph();
        // The cast assumes an element node; any other node type passed in throws
        // ClassCastException.
        Element paraElement = (Element) node;
        // Content is walked in order, so a PARA holding "Check ", a TOR element and " again"
        // yields three parts in that order: the text "Check", the torque item, then the text
        // "again".
        List<Node> content = paraElement.content();
        for (Node partNode : content) {
            addPart(paragraph, partNode);
        }
        // The finished paragraph gets its node-level revision marking here; loose text parts get
        // theirs separately inside addPart.
        return CommonNodeUtils.setRevised(node, paragraph);
    }

    /**
     * Public so TextParser can fill paragraphs split around TXTGRPHC. Only text, CDATA and element
     * nodes are handled; comments and other node types are dropped without a log.
     */
    public void addPart(Paragraph paragraph, Node partNode) {
        // 文本
        if (Node.TEXT_NODE == partNode.getNodeType() || Node.CDATA_SECTION_NODE == partNode.getNodeType()) {
            // Trimming happens before the blank check, so whitespace-only runs between tags, such
            // as indentation and line breaks, produce no part.
            String text = trimIfNotNull(partNode.getText());
            if (StringUtils.isNotBlank(text)) {
                Description textDesc = Description.en(text);
                // Revision state for a text part is taken from the text node itself, not from the
                // enclosing PARA.
                paragraph.addPart((ParagraphPart) CommonNodeUtils.setRevised(partNode, textDesc));
            }
        } else if (Node.ELEMENT_NODE == partNode.getNodeType()) {
            // Names are upper-cased first, so lower-case and upper-case spellings of a tag reach
            // the same branch.
            switch (partNode.getName().toUpperCase()) {
                // Three different tag names share one parser for tools and equipment.
                case "TED":
                case "STDNAME":
                case "TOOLNBR": {
                    paragraph.addPart(NodeParserContext.getParser(ToolEquipmentParser.class).get(partNode));
                    break;
                }
                case "REFINT": {
                    paragraph.addPart(NodeParserContext.getParser(ReferenceParser.RefIntParser.class).get(partNode));
                    break;
                }
                case "REFEXT": {
                    paragraph.addPart(NodeParserContext.getParser(ReferenceParser.RefExtParser.class).get(partNode));
                    break;
                }
                case "GRPHCREF": {
                    paragraph.addPart(NodeParserContext.getParser(ReferenceParser.GraphicRefParser.class).get(partNode));
                    break;
                }
                case "REFBLOCK": {
                    paragraph.addPart(NodeParserContext.getParser(RefBlockParser.class).get(partNode));
                    break;
                }
                case "EXPD": {
                    paragraph.addPart(NodeParserContext.getParser(ExpendablePartParser.class).get(partNode));
                    break;
                }
                case "CB": {
                    paragraph.addPart(NodeParserContext.getParser(CbParser.class).get(partNode));
                    break;
                }
                case "EIN": {
                    paragraph.addPart(NodeParserContext.getParser(EinParser.class).get(partNode));
                    break;
                }
                case "NCON": {
                    paragraph.addPart(NodeParserContext.getParser(NonSpecificConsumableParser.class).get(partNode));
                    break;
                }
                case "PAN": {
                    paragraph.addPart(NodeParserContext.getParser(PanelParser.class).get(partNode));
                    break;
                }
                case "ZONE": {
                    // A zone is kept as a plain text part rather than a structured item; unlike
                    // loose text, it is added even when its trimmed text is blank.
                    Description otherText = Description.en(trimIfNotNull(partNode.getText()));
                    paragraph.addPart((ParagraphPart) CommonNodeUtils.setRevised(partNode, otherText));
                    break;
                }
                case "TOR": {
                    paragraph.addPart(NodeParserContext.getParser(TorqueParser.class).get(partNode));
                    break;
                }
                case "CON": {
                    paragraph.addPart(NodeParserContext.getParser(ConsumableParser.class).get(partNode));
                    break;
                }
                case "CSN": {
                    paragraph.addPart(NodeParserContext.getParser(CatalogSeqNumberParser.class).get(partNode));
                    break;
                }
                default:
                    // Unhandled names are reported only if they are not listed as ignorable. Each
                    // report adds the name to the shared NOT_FOUND_PARA_PARTS collection and logs
                    // an error, while nothing is added to the paragraph.
                    if (!NodeParserContext.IGNORE_PARA_PART_NODES.contains(partNode.getName())) {
                        NodeParserContext.NOT_FOUND_PARA_PARTS.add(partNode.getName());
                        log.error("Not Fount Paragraph Part: {}", partNode.getName());
                    }
                    break;
            }
        }
    }
}
