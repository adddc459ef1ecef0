/*
 * Parses the three reference tags into Reference objects. The outer class dispatches by tag name,
 * compared case-insensitively, to one of three nested parsers obtained from NodeParserContext.
 * Each nested parser fills the common fields (type label, trimmed text, effect) plus the
 * attributes specific to its kind, then applies the same revision rule. listByParent gathers all
 * three kinds found beneath a parent node.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser;

import com.obvira.commons.document.parser.core.AbstractNodeParserForDocument4j;
import com.obvira.commons.document.parser.core.NodeParserContext;
import com.obvira.commons.document.parser.core.NodeParserForDocument4j;
import com.obvira.commons.document.parser.core.element.core.Reference;
import com.obvira.commons.document.parser.core.element.core.effect.Effect;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

public class ReferenceParser implements NodeParserForDocument4j<Reference> {

    private static final String REF_INT = "REFINT";

    private static final String REF_EXT = "REFEXT";

    private static final String GRAPHIC_REF = "GRPHCREF";

    @Override
    public Reference get(Node node) {
        if (REF_INT.equalsIgnoreCase(node.getName())) {
            return NodeParserContext.getParser(RefIntParser.class).get(node);
        } else if (REF_EXT.equalsIgnoreCase(node.getName())) {
            return NodeParserContext.getParser(RefExtParser.class).get(node);
        } else if (GRAPHIC_REF.equalsIgnoreCase(node.getName())) {
            return NodeParserContext.getParser(GraphicRefParser.class).get(node);
        }
        // Any other tag yields null; RefBlockParser relies on this to skip children that are not
        // references.
        return null;
    }

    /**
     * Results are grouped by kind rather than kept in document order. For example, with children
     * GRPHCREF then REFINT, the internal reference comes first; the full order is internal, then
     * external, then graphic.
     */
    public List<Reference> listByParent(Node parentNode) {
        List<Reference> result = new ArrayList<>();
        result.addAll(NodeParserContext.getParser(RefIntParser.class).listByParent(parentNode));
        result.addAll(NodeParserContext.getParser(RefExtParser.class).listByParent(parentNode));
        result.addAll(NodeParserContext.getParser(GraphicRefParser.class).listByParent(parentNode));
        return result;
    }

    /**
     * Handles internal references, which fill refId from REFID and set neither an ExtRef nor a
     * GraphicRef.
     */
    public static class RefIntParser extends AbstractNodeParserForDocument4j<Reference> {
        public String nodeName() {
            return REF_INT;
        }

        @Override
        public Reference get(Node node) {
            Reference reference = new Reference();
            Element refElement = (Element) node;
            // The effect is read by a freshly created EffectParser, not by the instance held in
            // NodeParserContext.
            Effect effect = new EffectParser().singleByParent(node);
            // The strings "internal", "external" and "graphic" are the only refType values these
            // parsers assign, and each one tells which optional part of the Reference is
            // populated.
            reference.setRefType("internal");
            // The reference text is the element's trimmed direct text.
            reference.setReference(trimIfNotNull(refElement.getText()));
            reference.setRefId(getAttributeIfNotNull(refElement.attribute("REFID")));
            reference.setEffect(effect);
            // 判断是否存在改版
            reference = CommonNodeUtils.setRevised(node, reference);
            // This revision rule is shared by all three nested parsers. If setRevised leaves the
            // reference at 0 but revInnerNode finds a revision inside the node, the reference is
            // marked 1; a nonzero value from setRevised is kept unchanged.
            if (reference.getRevised() == 0 && CommonNodeUtils.revInnerNode(node)) {
                reference.setRevised(1);
            }
            return reference;
        }
    }

    /**
     * Handles external references, whose target is described by the REFLOC, REFMAN, REFSPL,
     * REFMODEL and DOCNBR attributes gathered in an ExtRef; refId is left unset.
     */
    public static class RefExtParser extends AbstractNodeParserForDocument4j<Reference> {
        public String nodeName() {
            return REF_EXT;
        }

        @Override
        public Reference get(Node node) {
            Reference reference = new Reference();
            Element refElement = (Element) node;
            Effect effect = new EffectParser().singleByParent(node);
            reference.setRefType("external");
            reference.setReference(trimIfNotNull(refElement.getText()));
            Reference.ExtRef extRef = new Reference.ExtRef();
            extRef.setRefLoc(getAttributeIfNotNull(refElement.attribute("REFLOC")));
            extRef.setRefMan(getAttributeIfNotNull(refElement.attribute("REFMAN")));
            extRef.setRefSpl(getAttributeIfNotNull(refElement.attribute("REFSPL")));
            extRef.setRefModel(getAttributeIfNotNull(refElement.attribute("REFMODEL")));
            extRef.setDocNbr(getAttributeIfNotNull(refElement.attribute("DOCNBR")));
            reference.setExtRef(extRef);
            reference.setEffect(effect);
            // 判断是否存在改版
            reference = CommonNodeUtils.setRevised(node, reference);
            if (reference.getRevised() == 0 && CommonNodeUtils.revInnerNode(node)) {
                reference.setRevised(1);
            }
            return reference;
        }
    }

    /**
     * Handles graphic references, which set refId as internal ones do and add the sheet number,
     * STRUCTID and SHOWNOW in a GraphicRef.
     */
    public static class GraphicRefParser extends AbstractNodeParserForDocument4j<Reference> {
        public String nodeName() {
            return GRAPHIC_REF;
        }

        @Override
        public Reference get(Node node) {
            Reference reference = new Reference();
            Element refElement = (Element) node;
            Effect effect = new EffectParser().singleByParent(node);
            reference.setRefType("graphic");
            reference.setReference(trimIfNotNull(refElement.getText()));
            reference.setRefId(getAttributeIfNotNull(refElement.attribute("REFID")));
            reference.setEffect(effect);
            Reference.GraphicRef graphicRef = new Reference.GraphicRef();
            graphicRef.setSheetNumber(getAttributeIfNotNull(refElement.attribute("SHEETNBR")));
            graphicRef.setStructId(getAttributeIfNotNull(refElement.attribute("STRUCTID")));
            graphicRef.setShowNow(getAttributeIfNotNull(refElement.attribute("SHOWNOW")));
            reference.setGraphicRef(graphicRef);
            // 判断是否存在改版
            reference = CommonNodeUtils.setRevised(node, reference);
            if (reference.getRevised() == 0 && CommonNodeUtils.revInnerNode(node)) {
                reference.setRevised(1);
            }
            return reference;
        }
    }
}
