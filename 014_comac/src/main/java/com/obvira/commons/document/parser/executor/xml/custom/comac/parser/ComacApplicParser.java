/*
 * Turns one applicability element into an Effect carrying its id, the display text found at
 * displayText/simplePara, and the property identifier and value list taken from its assert child.
 * The values attribute is stored unparsed as the effect's expression string.
 */
package com.obvira.commons.document.parser.executor.xml.custom.comac.parser;

import com.obvira.commons.document.parser.core.AbstractNodeParserForDocument4j;
import com.obvira.commons.document.parser.core.element.core.effect.Effect;
import com.obvira.commons.document.parser.util.XmlReaderUtils;

import org.dom4j.Node;

/**
 * <dmApplic>
 *      <displayText><simplePara>This data module is applicable for versions FDS=38914, FDS=38932</simplePara></displayText>
 *      <assert applicPropertyIdent="FDS" applicPropertyType="prodattr" applicPropertyValues="38914"/>
 * </dmApplic>
 */
public class ComacApplicParser extends AbstractNodeParserForDocument4j<Effect> {

    public String nodeName() {
        return "applic";
    }

    @Override
    public Effect get(Node node) {
        Effect effect = new Effect();
        effect.setId(XmlReaderUtils.getAttributeIfNotNull(node, "id"));

        String text = XmlReaderUtils.getText(node, "displayText/simplePara");
        effect.setEffectText(text);

        // Only the first assert child is read, and any further assert elements in the same
        // applicability block are ignored.
        Node assertNode = node.selectSingleNode("assert");
        String ident = XmlReaderUtils.getAttributeIfNotNull(assertNode, "applicPropertyIdent");
        String values = XmlReaderUtils.getAttributeIfNotNull(assertNode, "applicPropertyValues");

        effect.setIdent(ident);
        effect.setExpression(values);
        return effect;
    }

}
