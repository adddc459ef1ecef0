/*
 * Dispatches block-level elements (paragraphs, tables, lists and notes) to their parsers and
 * collects the results as Text items. get maps one element by its exact tag name. getIfContainMore
 * wraps get and also splits a PARA containing TXTGRPHC graphics into alternating paragraphs and
 * graphics. listByParent applies getIfContainMore to every element child of a parent, which is how
 * TableParser fills table cells.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser;

import com.obvira.commons.document.parser.core.NodeParserContext;
import com.obvira.commons.document.parser.core.NodeParserForDocument4j;
import com.obvira.commons.document.parser.core.element.core.text.Paragraph;
import com.obvira.commons.document.parser.core.element.core.text.Text;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.dom4j.Element;
import org.dom4j.Node;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TextParser implements NodeParserForDocument4j<Text> {

    private static final Logger log = LoggerFactory.getLogger(TextParser.class);

    @Override
    public Text get(Node node) {
        // Names are matched case-sensitively here, unlike in ParagraphParser, which upper-cases
        // them first.
        switch (node.getName()) {
            case "PARA":
                return NodeParserContext.getParser(ParagraphParser.class).get(node);
            case "TABLE":
                return NodeParserContext.getParser(TableParser.class).get(node);
            case "UNLIST":
                return NodeParserContext
                        .getParser(UnnumberedListParser.class)
                        .get(node);
            case "NUMLIST":
                return NodeParserContext
                        .getParser(NumberedListParser.class)
                        .get(node);
            case "NOTE":
                return NodeParserContext
                        .getParser(NoteParser.class)
                        .get(node);
            default:
                // Unknown names that are not listed as ignorable are added to NOT_FOUND_TEXTS and
                // logged; every unmatched name returns null.
                if (!NodeParserContext.IGNORE_TEXT_NODES.contains(node.getName())) {
                    NodeParserContext.NOT_FOUND_TEXTS.add(node.getName());
                    log.error("Not Found Text: {}", node.getName());
                }
        }
        return null;
    }

    public List<Text> getIfContainMore(Node node) {
        // For example, content of text "Remove", then a TXTGRPHC, then text "then install" yields
        // a paragraph, a graphic and a paragraph. A TXTGRPHC at the start, or two in a row, adds
        // no empty paragraph, because a paragraph is only emitted once it has parts.
        if (node.getName().equalsIgnoreCase("PARA")
                && CollectionUtils.isNotEmpty(node.selectNodes("TXTGRPHC"))) {
            // 段落中插入文本图形
            List<Text> texts = new ArrayList<>();
            Element paraElement = (Element) node;
            List<Node> content = paraElement.content();
            Paragraph paragraph = new Paragraph();
            for (Node partNode : content) {
                String name = partNode.getName();
                if ("TXTGRPHC".equalsIgnoreCase(name)) {
                    if (!paragraph.getParts().isEmpty()) {
                        texts.add(paragraph);
                    }
                    ((List) texts).add(new TxtGraphicParser().get(partNode));
                    paragraph = new Paragraph();
                } else {
                    // Non-graphic content reuses ParagraphParser.addPart, so parts are built as in
                    // a normal paragraph. These split paragraphs do not pass through the
                    // setRevised call that ParagraphParser.get makes.
                    new ParagraphParser().addPart(paragraph, partNode);
                }
            }
            if (!paragraph.getParts().isEmpty()) {
                texts.add(paragraph);
            }
            return texts;
        }

        Text text = this.get(node);
        // A null from get becomes an empty list, so listByParent never adds nulls.
        return text == null ? Collections.emptyList() : Stream.of(this.get(node)).collect(Collectors.toList());
    }

    /**
     * 获取节点列表中的段落类数据
     */
    public List<Text> listByParent(Node parentNode) {
        List<Text> texts = new ArrayList<>();
        Element parentElement = (Element) parentNode;
        List<Node> content = parentElement.content();
        for (Node subNode : content) {
            // Only element children are considered; text lying directly under the parent is
            // skipped.
            if (Node.ELEMENT_NODE == subNode.getNodeType()) {
                List<Text> subTexts = this.getIfContainMore(subNode);
                if (CollectionUtils.isNotEmpty(subTexts)) {
                    texts.addAll(subTexts);
                }
            }
        }
        return texts;
    }

}
