/*
 * Pairs the EFFECT and EIN found beneath an EINDATA node into an EinData, delegating each to its
 * parser from NodeParserContext; AssociatedDataParser reaches it through listByParent on EINLST.
 * No revision state is set here.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser;

import com.obvira.commons.document.parser.core.AbstractNodeParserForDocument4j;
import com.obvira.commons.document.parser.core.NodeParserContext;
import com.obvira.commons.document.parser.core.element.core.Ein;
import com.obvira.commons.document.parser.core.element.core.EinData;
import com.obvira.commons.document.parser.core.element.core.effect.Effect;

import org.dom4j.Node;

/**
 * Ein data parser
 *
 */
public class EinDataParser extends AbstractNodeParserForDocument4j<EinData> {
    @Override
    public String nodeName() {
        return "EINDATA";
    }

    @Override
    public EinData get(Node node) {
        Effect effect = NodeParserContext.getParser(EffectParser.class).singleByParent(node);
        Ein ein = NodeParserContext.getParser(EinParser.class).singleByParent(node);
        return new EinData(effect, ein);
    }
}
