/*
 * Turns a dom4j element into document text. `get` hands "para", "note" and "table" to their own
 * parsers, which it looks up in the shared `NodeParserContext`, and builds a plain paragraph for
 * "warningAndCautionPara". `getIfContainMore` wraps that result in a list and, for a "para", adds
 * the numbered and unnumbered lists nested directly under it. `listByParent` walks a parent's
 * child elements in document order and joins everything each one yields. An unknown name is
 * logged, recorded in the shared `NOT_FOUND_TEXTS` set and yields nothing.
 */
package com.obvira.commons.document.parser.executor.xml.custom.comac.parser;

import com.obvira.commons.document.parser.core.NodeParserContext;
import com.obvira.commons.document.parser.core.NodeParserForDocument4j;
import com.obvira.commons.document.parser.core.element.core.Description;
import com.obvira.commons.document.parser.core.element.core.text.NumberedList;
import com.obvira.commons.document.parser.core.element.core.text.Paragraph;
import com.obvira.commons.document.parser.core.element.core.text.Text;
import com.obvira.commons.document.parser.core.element.core.text.UnnumberedList;
import com.obvira.commons.document.parser.util.XmlReaderUtils;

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

public class ComacTextParser implements NodeParserForDocument4j<Text> {
    private static final Logger log = LoggerFactory.getLogger(ComacTextParser.class);

    @Override
    public Text get(Node node) {
        // The element name must match a case exactly and is case-sensitive here.
        switch (node.getName()) {
            case "para":
                return NodeParserContext.getParser(ComacParagraphParser.class).get(node);
            case "note":
                return NodeParserContext.getParser(ComacNoteParser.class).get(node);
            case "table":
                return NodeParserContext.getParser(ComacTableParser.class).get(node);
            case "warningAndCautionPara":
                // `getText` returns the element's own text, so text inside child elements is left
                // out.
                String para = XmlReaderUtils.trimIfNotNull(node.getText());
                return new Paragraph().addPart(Description.en(para));
        }
        // An unmatched name in `IGNORE_TEXT_NODES` returns null without logging. Any other
        // unmatched name is also recorded, so the set collects every unhandled name from the run.
        if (!NodeParserContext.IGNORE_TEXT_NODES.contains(node.getName())) {
            NodeParserContext.NOT_FOUND_TEXTS.add(node.getName());
            log.error("Not Found Text: {}", node.getName());
        }
        return null;
    }

    /**
     * Example: a "para" with one sequentialList of two listItems and one randomList yields
     * [Paragraph, NumberedList with 2 items, UnnumberedList].
     */
    public List<Text> getIfContainMore(Node node) {
        Text text = this.get(node);

        if (node.getName().equalsIgnoreCase("para")) {
            // A bare name in `selectNodes` matches direct children only, so lists nested deeper
            // are not found here.
            List<Node> seqListNodes = node.selectNodes("sequentialList");
            List<Node> randomListNodes = node.selectNodes("randomList");

            List<Text> texts = new ArrayList<>();
            if (CollectionUtils.isNotEmpty(seqListNodes)) {
                // 有序列表
                for (Node seqListNode : seqListNodes) {
                    NumberedList numberedList = new NumberedList();

                    List<Node> itemNodes = seqListNode.selectNodes("listItem");
                    for (Node itemNode : itemNodes) {
                        // Each listItem becomes one list item holding all of its paragraphs, in
                        // order.
                        List<Paragraph> paras = NodeParserContext.getParser(ComacParagraphParser.class).listByParent(itemNode);
                        numberedList.getItems().add(paras);
                    }
                    texts.add(numberedList);
                }
            }

            if (CollectionUtils.isNotEmpty(randomListNodes)) {
                // 无序列表
                for (Node randomNode : randomListNodes) {
                    UnnumberedList unnumberedList = new UnnumberedList();

                    List<Node> itemNodes = randomNode.selectNodes("listItem");
                    for (Node itemNode : itemNodes) {
                        List<Paragraph> paras = NodeParserContext.getParser(ComacParagraphParser.class).listByParent(itemNode);
                        unnumberedList.getItems().add(paras);
                    }
                    texts.add(unnumberedList);
                }
            }
            // The paragraph goes first, then every numbered list, then every unnumbered list,
            // whatever their order in the source.
            if (!texts.isEmpty()) {
                texts.add(0, text);
                return texts;
            }
        }
        // Gives an empty list when `get` returned null, so callers can `addAll` without a null
        // check.
        return text == null ? Collections.emptyList() : Stream.of(this.get(node)).collect(Collectors.toList());
    }

    public List<Text> listByParent(Node parentNode) {
        List<Text> texts = new ArrayList<>();

        // The cast needs an `Element`. Any other node type throws `ClassCastException`.
        Element parentElement = (Element) parentNode;
        List<Node> content = parentElement.content();
        for (Node subNode : content) {
            // Text, comment and other non-element children are skipped.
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
