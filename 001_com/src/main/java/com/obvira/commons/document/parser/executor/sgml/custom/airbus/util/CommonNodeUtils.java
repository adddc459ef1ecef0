/*
 * Shared helpers for the parsers in this package. They cover revision detection from REVST/REVEND
 * markers, thin shortcuts that fetch a parser from NodeParserContext and delegate to it, and
 * attribute and text reading. setRevised is the common last step of the parsers' get methods. It
 * relies on revWrapperNode, which looks at sibling markers, and revInnerNode, which looks at child
 * markers.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.util;

import com.obvira.commons.document.parser.core.NodeParserContext;
import com.obvira.commons.document.parser.core.element.core.BaseElement;
import com.obvira.commons.document.parser.core.element.core.ExpendablePart;
import com.obvira.commons.document.parser.core.element.core.Panel;
import com.obvira.commons.document.parser.core.element.core.Reference;
import com.obvira.commons.document.parser.core.element.core.Zone;
import com.obvira.commons.document.parser.core.element.core.cb.CircuitBreakerList;
import com.obvira.commons.document.parser.core.element.core.effect.Effect;
import com.obvira.commons.document.parser.core.element.core.text.Paragraph;
import com.obvira.commons.document.parser.core.element.core.text.Text;
import com.obvira.commons.document.parser.core.element.core.tip.Tips;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser.CbListParser;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser.EffectParser;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser.ExpendablePartParser;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser.PanelParser;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser.ParagraphParser;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser.ReferenceParser;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser.TextParser;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser.TipsParser;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser.ZoneParser;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.Node;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CommonNodeUtils {

    private static final Logger log = LoggerFactory.getLogger(CommonNodeUtils.class);

    /**
     * Returns the same element it was given, marked with revised 1 when a rule matches, and
     * returns null for null. The BaseElement rule is checked first and returns at once, so the
     * Effect rule is only reached when the BaseElement rule does not match.
     */
    public static <T> T setRevised(Node node, T element) {
        if (element == null) {
            return null;
        }

        // For a BaseElement, either a context-wide revised state or wrapping by REVST/REVEND
        // siblings is enough to mark it.
        if ((element instanceof BaseElement) && (NodeParserContext.isRevised() || revWrapperNode(node))) {
            ((BaseElement) element).setRevised(1);
            return element;
        }

        // Effects are also marked when REVST and REVEND appear as their own children, but the
        // context-wide flag does not apply to them.
        if ((element instanceof Effect) && (revWrapperNode(node) || revInnerNode(node))) {
            ((Effect) element).setRevised(1);
            return element;
        }

        return element;
    }


    /**
     * True when the node is directly preceded by a REVST element and directly followed by a REVEND element.
     */
    public static boolean revWrapperNode(Node node) {
        // The selected nodes come back in document order, so the last preceding sibling and the
        // first following sibling are the ones next to the node. Only elements count, so
        // whitespace text in between does not matter. For example, REVST, TOR, REVEND gives true
        // for TOR, while REVST, X, TOR, REVEND gives false.
        List<Node> precedingSiblings = node.selectNodes("preceding-sibling::*");
        List<Node> followings = node.selectNodes("following-sibling::*");
        return CollectionUtils.isNotEmpty(precedingSiblings) &&
                CommonNodeUtils.revStNode(precedingSiblings.get(precedingSiblings.size() - 1)) &&
                CollectionUtils.isNotEmpty(followings) &&
                CommonNodeUtils.revEdNode(followings.get(0));
    }

    public static boolean revInnerNode(Node node) {
        // This only checks that at least one REVST and at least one REVEND are direct children.
        // Their order, count and what lies between them are not checked.
        return CollectionUtils.isNotEmpty(node.selectNodes("REVST")) && CollectionUtils.isNotEmpty(node.selectNodes("REVEND"));
    }


    public static boolean revStNode(Node node) {
        // Only element nodes can match, and the name comparison ignores case.
        return Node.ELEMENT_NODE == node.getNodeType() && "REVST".equalsIgnoreCase(node.getName());
    }

    public static boolean revEdNode(Node node) {
        return Node.ELEMENT_NODE == node.getNodeType() && "REVEND".equalsIgnoreCase(node.getName());
    }

    /**
     * This and the following getters are shortcuts that fetch the matching parser from
     * NodeParserContext and return what that parser produces.
     */
    public static List<Text> getTextByParent(Node parentNode) {
        return NodeParserContext.getParser(TextParser.class).listByParent(parentNode);
    }

    public static Paragraph getParagraph(Node paraNode) {
        return NodeParserContext.getParser(ParagraphParser.class).get(paraNode);
    }

    public static CircuitBreakerList getCbListByParent(Node parentNode) {
        return NodeParserContext.getParser(CbListParser.class).singleByParent(parentNode);
    }

    public static Reference getReferenceByParaNode(Node paraNode) {
        return NodeParserContext.getParser(ReferenceParser.class).singleByParent(paraNode);
    }

    public static ExpendablePart getExpendablePartByParaNode(Node paraNode) {
        return NodeParserContext.getParser(ExpendablePartParser.class).singleByParent(paraNode);
    }

    public static Zone getZoneByParaNode(Node paraNode) {
        return NodeParserContext.getParser(ZoneParser.class).singleByParent(paraNode);
    }

    public static List<Panel> getPanelsByParaNode(Node paraNode) {
        return NodeParserContext.getParser(PanelParser.class).listByParent(paraNode);
    }

    /**
     * This sets the note flag on the TipsParser instance before parsing, and the setting stays on
     * that instance for later get calls made directly on it.
     */
    public static Tips getTips(Node node, boolean includeNote) {
        if (includeNote) {
            return NodeParserContext.getParser(TipsParser.class).includeNote().get(node);
        } else {
            return NodeParserContext.getParser(TipsParser.class).excludeNote().get(node);
        }
    }

    public static Effect getEffect(Node node) {
        return NodeParserContext.getParser(EffectParser.class).singleByParent(node);
    }

    /**
     * Returns null when the node is null or lacks the attribute, and otherwise returns the value
     * through trimIfNotNull, so an attribute with an empty value yields "". A non-null node that
     * is not an Element throws ClassCastException.
     */
    public static String getAttributeIfNotNull(Node node, String attribute) {
        if (node != null) {
            Attribute attr = ((Element) node).attribute(attribute);
            if (attr != null) {
                return trimIfNotNull(attr.getValue());
            }
        }
        return null;
    }

    /**
     * Returns null for a missing attribute, and otherwise the trimmed value, or "" for an empty
     * value.
     */
    public static String getAttributeIfNotNull(Attribute attribute) {
        if (attribute != null) {
            return trimIfNotNull(attribute.getValue());
        }
        return null;
    }

    /**
     * Never returns null: null or "" becomes "", and any other text is trimmed, so " A12 " gives
     * "A12" and "   " gives "".
     */
    public static String trimIfNotNull(String text) {
        return StringUtils.isNotEmpty(text) ? text.trim() : "";
    }
}
