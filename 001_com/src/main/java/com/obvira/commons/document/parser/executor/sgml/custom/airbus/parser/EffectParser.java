/*
 * Reads an EFFECT element into an Effect with its EFFRG and EFFTEXT attributes, a list of SBEFF
 * entries and a list of COCEFF entries, each filled from its own attributes. When more than one
 * entry of a kind exists, entries whose condition is EMB are moved after the others. Once both
 * lists are assigned, EffectExpressionUtils derives the expression and description from the filled
 * Effect, so those calls must stay after the lists are set. Other parsers fetch this one from
 * NodeParserContext to read the effect under their own nodes.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.parser;

import com.obvira.commons.document.parser.core.AbstractNodeParserForDocument4j;
import com.obvira.commons.document.parser.core.element.core.effect.CocEff;
import com.obvira.commons.document.parser.core.element.core.effect.Effect;
import com.obvira.commons.document.parser.core.element.core.effect.SbEff;
import com.obvira.commons.document.parser.core.util.EffectExpressionUtils;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.util.CommonNodeUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * 适用性解析器
 *
 */
public class EffectParser extends AbstractNodeParserForDocument4j<Effect> {
    @Override
    public String nodeName() {
        return "EFFECT";
    }

    @Override
    public Effect get(Node node) {
        Effect eff = Effect.getInstance();
        Element element = (Element) node;
        eff.setEffectRange(getAttributeIfNotNull(element.attribute("EFFRG")));
        eff.setEffectText(getAttributeIfNotNull(element.attribute("EFFTEXT")));

        List<Node> sbeffNodes = element.selectNodes("SBEFF");
        // With no SBEFF children setSbEffs is not called, so the Effect keeps whatever list
        // Effect.getInstance gave it; the COCEFF branch below behaves the same way.
        if (CollectionUtils.isNotEmpty(sbeffNodes)) {
            List<SbEff> sbEffs = new ArrayList<>();
            for (Node sbeffNode : sbeffNodes) {
                SbEff sbEff = new SbEff();
                Element sbeffElement = (Element) sbeffNode;
                sbEff.setEffectRange(getAttributeIfNotNull(sbeffElement.attribute("EFFRG")));
                sbEff.setEffectText(getAttributeIfNotNull(sbeffElement.attribute("EFFTEXT")));
                sbEff.setCondition(getAttributeIfNotNull(sbeffElement.attribute("SBCOND")));
                sbEff.setRev(getAttributeIfNotNull(sbeffElement.attribute("SBREV")));
                sbEff.setNumber(getAttributeIfNotNull(sbeffElement.attribute("SBNBR")));
                sbEffs.add(sbEff);
            }
            if (sbeffNodes.size() > 1) {
                // The sort key is 1 for condition EMB (case-insensitive) and -1 for anything else,
                // null included, and Stream.sorted is stable on this ordered list, so non-EMB
                // entries come first and each group keeps document order. Example: [EMB a, POST b,
                // EMB c] becomes [POST b, EMB a, EMB c].
                sbEffs = sbEffs.stream().sorted(Comparator.comparing(var -> {
                    if ("EMB".equalsIgnoreCase(var.getCondition())) {
                        return 1;
                    } else {
                        return -1;
                    }
                })).collect(Collectors.toList());
            }
            eff.setSbEffs(sbEffs);
        }

        List<Node> coceffNodes = element.selectNodes("COCEFF");
        if (CollectionUtils.isNotEmpty(coceffNodes)) {
            List<CocEff> cocEffs = new ArrayList<>();
            for (Node coceffNode : coceffNodes) {
                CocEff coceff = new CocEff();
                Element coceffElement = (Element) coceffNode;
                coceff.setEffectRange(getAttributeIfNotNull(coceffElement.attribute("EFFRG")));
                coceff.setEffectText(getAttributeIfNotNull(coceffElement.attribute("EFFTEXT")));
                coceff.setCondition(getAttributeIfNotNull(coceffElement.attribute("COCCOND")));
                coceff.setNumber(getAttributeIfNotNull(coceffElement.attribute("COCNBR")));
                coceff.setRev(getAttributeIfNotNull(coceffElement.attribute("COCREV")));
                cocEffs.add(coceff);
            }
            if (coceffNodes.size() > 1) {
                // Same ordering rule as for SBEFF, keyed on the COCCOND value: EMB entries sort
                // last, others keep their relative order.
                cocEffs = cocEffs.stream().sorted(Comparator.comparing(var -> {
                    if ("EMB".equalsIgnoreCase(var.getCondition())) {
                        return 1;
                    } else {
                        return -1;
                    }
                })).collect(Collectors.toList());
            }
            eff.setCocEffs(cocEffs);
        }
        String expression = EffectExpressionUtils.getExpression(eff);
        eff.setExpression(expression);
        eff.setDescription(EffectExpressionUtils.getDescription(eff));
        return CommonNodeUtils.setRevised(node, eff);
    }
}
