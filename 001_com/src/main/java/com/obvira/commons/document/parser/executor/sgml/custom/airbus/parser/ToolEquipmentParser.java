/*
 * Turns tool and equipment nodes into ToolEquipment objects. get dispatches on the element name,
 * ignoring case: STDNAME gives a standard tool carrying only an English name, TED gives a special
 * tool with a number, a name and any replacements, and TOOLNBR gives a special tool with only a
 * number. Any other name yields null. listByParent returns the STDNAME children first and the TED
 * children after them, and never collects bare TOOLNBR children. Each result goes through
 * CommonNodeUtils.setRevised.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser;

import com.obvira.commons.document.parser.core.AbstractNodeParserForDocument4j;
import com.obvira.commons.document.parser.core.NodeParserContext;
import com.obvira.commons.document.parser.core.NodeParserForDocument4j;
import com.obvira.commons.document.parser.core.element.core.Description;
import com.obvira.commons.document.parser.core.element.core.ToolEquipment;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Node;

public class ToolEquipmentParser implements NodeParserForDocument4j<ToolEquipment> {

    /**
     * These names are compared with equalsIgnoreCase, so "ted" and "TED" are routed the same way.
     */
    private static final String TED_TOOLNBR = "TOOLNBR";
    private static final String TED_SPECIAL = "TED";
    private static final String TED_STD = "STDNAME";

    @Override
    public ToolEquipment get(Node node) {
        if (TED_STD.equalsIgnoreCase(node.getName())) {
            return NodeParserContext.getParser(StdToolEquipmentParser.class).get(node);
        } else if (TED_SPECIAL.equalsIgnoreCase(node.getName())) {
            return NodeParserContext.getParser(SpecialToolEquipmentParser.class).get(node);
        } else if (TED_TOOLNBR.equalsIgnoreCase(node.getName())) {
            return NodeParserContext.getParser(SpecialToolEquipmentNumberParser.class).get(node);
        }
        // An unrecognised element name gives null rather than an exception.
        return null;
    }

    @Override
    public List<ToolEquipment> listByParent(Node parentNode) {
        List<ToolEquipment> list = new ArrayList<>();
        // Standard tools are added before special ones, so the result is grouped by kind rather
        // than kept in document order.
        list.addAll(NodeParserContext.getParser(StdToolEquipmentParser.class).listByParent(parentNode));
        list.addAll(NodeParserContext.getParser(SpecialToolEquipmentParser.class).listByParent(parentNode));
        return list;
    }

    public static class SpecialToolEquipmentParser extends AbstractNodeParserForDocument4j<ToolEquipment> {

        @Override
        public String nodeName() {
            return "TED";
        }

        @Override
        public ToolEquipment get(Node node) {

            // TOOLNBR and TOOLNAME children are paired by index. A TED needs at least one TOOLNBR
            // and at least as many TOOLNAME children as TOOLNBR children, otherwise get throws
            // IndexOutOfBoundsException; surplus names are ignored.
            List<Node> toolNumberNodes = node.selectNodes("TOOLNBR");
            List<Node> toolNameNodes = node.selectNodes("TOOLNAME");

            // the first tool is the main one, any further ones are replacements
            ToolEquipment toolEquipment = specialTool(toolNumberNodes.get(0), toolNameNodes.get(0));
            if (toolNumberNodes.size() > 1) {
                for (int i = 1; i < toolNumberNodes.size(); i++) {
                    // For example, three numbers and three names give a main tool from pair 0 and
                    // replacements from pairs 1 and 2, added in that order.
                    toolEquipment.getReplacements().add(specialTool(toolNumberNodes.get(i), toolNameNodes.get(i)));
                }
            }
            // This flags revision of the TED element as a whole, separately from the per-field
            // flags that specialTool sets.
            return CommonNodeUtils.setRevised(node, toolEquipment);
        }

        private ToolEquipment specialTool(Node nbrNode, Node nameNode) {
            String toolName = trimIfNotNull(nameNode.getText());
            String toolNumber = trimIfNotNull(nbrNode.getText());

            ToolEquipment toolEquipment = ToolEquipment.special(toolNumber).setName(Description.en(toolName));
            // Each field gets 1 only when its own node sits directly between REVST and REVEND
            // siblings, so a revised number with an unchanged name gives numberRevised 1 and
            // nameRevised 0.
            toolEquipment.setNameRevised(CommonNodeUtils.revWrapperNode(nameNode) ? 1 : 0);
            toolEquipment.setNumberRevised(CommonNodeUtils.revWrapperNode(nbrNode) ? 1 : 0);
            return toolEquipment;
        }
    }

    public static class StdToolEquipmentParser extends AbstractNodeParserForDocument4j<ToolEquipment> {

        @Override
        public String nodeName() {
            return "STDNAME";
        }

        @Override
        public ToolEquipment get(Node node) {
            // A standard tool carries no number, only its trimmed text as an English description.
            ToolEquipment toolEquipment = ToolEquipment.standard().setName(Description.en(trimIfNotNull(node.getText())));
            return CommonNodeUtils.setRevised(node, toolEquipment);
        }
    }

    public static class SpecialToolEquipmentNumberParser extends AbstractNodeParserForDocument4j<ToolEquipment> {

        @Override
        public String nodeName() {
            return "TOOLNBR";
        }

        @Override
        public ToolEquipment get(Node node) {
            // A bare tool number yields a special tool with no name set.
            ToolEquipment toolEquipment = ToolEquipment.special(trimIfNotNull(node.getText()));
            return CommonNodeUtils.setRevised(node, toolEquipment);
        }
    }
}
