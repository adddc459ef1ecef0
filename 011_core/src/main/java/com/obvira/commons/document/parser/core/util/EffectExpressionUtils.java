/*
 * Converts between an effectivity expression string and an Effect object. parse checks the string
 * with valid, then reads a leading run of six- or eight-digit numbers as the effect range and each
 * 'PRE|POST|EMB SB|COC number FOR numbers' clause as an SbEff or CocEff. getExpression rebuilds an
 * expression from those parts, and getDescription renders a readable ON A/C FSN text.
 */
package com.obvira.commons.document.parser.core.util;

import com.obvira.commons.document.parser.core.element.core.effect.CocEff;
import com.obvira.commons.document.parser.core.element.core.effect.Effect;
import com.obvira.commons.document.parser.core.element.core.effect.SbEff;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class EffectExpressionUtils {
    private static final String COC = "COC";
    private static final String SB = "SB";
    private static final String FOR = "FOR";
    /**
     * One or more six- or eight-digit numbers with optional whitespace between them, for example
     * 123456 12345678.
     */
    private static final String REG_EFFECT_ONLY = "((\\d{6}|\\d{8})\\s*)+";
    private static final String REG_EFFECT_ONLY_0M = "((\\d{6}|\\d{8})\\s*)*";
    private static final String REG_EFFECT_SB = "(PRE|POST|EMB)\\s+SB\\s+(.+?)\\s+FOR\\s+((\\d{6}|\\d{8})\\s*)+";
    private static final String REG_EFFECT_COC = "(PRE|POST|EMB)\\s+COC\\s+(.+?)\\s+FOR\\s+((\\d{6}|\\d{8})\\s*)+";
    /**
     * Used with full matching: optional leading numbers, then zero or more SB clauses, each ending
     * in at least one number; the lazy number part of a clause may span any text.
     */
    private static final String REG_EFFECT_WITH_SB = "((\\d{6}|\\d{8})\\s*)*((PRE|POST|EMB)\\s+SB\\s+(.+?)\\s+FOR\\s+((\\d{6}|\\d{8})\\s*)+)*";
    private static final String REG_EFFECT_WITH_COC = "((\\d{6}|\\d{8})\\s*)*((PRE|POST|EMB)\\s+COC\\s+(.+?)\\s+FOR\\s+((\\d{6}|\\d{8})\\s*)+)*";
    /**
     * Takes the anchored leading run of characters outside P, R, E, O, S, T, M, B and '|'. For
     * 123456 PRE SB 12 FOR 654321 it yields 123456 once trimmed, and an expression that opens with
     * PRE finds nothing.
     */
    private static final String REG_VALUE_EFFECT = "^\\s*([^PRE|POST|EMB]+)\\s*";
    /**
     * The number group runs up to the first FOR set off by whitespace. The range group stops at the
     * first E, M, B, P, R, O, S, T or '|'.
     */
    private static final String REG_VALUE_SB_COC = "(PRE|POST|EMB)\\s*?(SB|COC)\\s*?(.+?)\\s+FOR\\s+([^EMB|PRE|POST]+)";

    /**
     * Example: range 123456 plus one SbEff with PRE, 12 and 654321 gives 123456 PRE SB 12 FOR
     * 654321; without a range the result starts with a space.
     */
    public static String getExpression(Effect effect) {
        if (effect == null)
            return "";
        String exp = "";
        String effectRange = effect.getEffectRange();
        if (StringUtils.isNotBlank(effectRange))
            exp += effectRange;
        List<SbEff> sbEffs = effect.getSbEffs();
        if (CollectionUtils.isNotEmpty(sbEffs)) {
            for (SbEff sbeff : sbEffs) {
                exp += " " + Stream.of(sbeff.getCondition(), SB, sbeff.getNumber(), FOR, sbeff.getEffectRange()).collect(Collectors.joining(" "));
            }
        }
        List<CocEff> cocEffs = effect.getCocEffs();
        if (CollectionUtils.isNotEmpty(cocEffs)) {
            for (CocEff coceff : cocEffs) {
                exp += " " + Stream.of(coceff.getCondition(), COC, coceff.getNumber(), FOR, coceff.getEffectRange()).collect(Collectors.joining(" "));
            }
        }
        return exp;
    }

    public static String getDescription(Effect effect) {
        if (effect == null)
            return "";
        // A blank effect range adds nothing here rather than ALL, even though effectAll treats
        // blank as all.
        String desc = "ON A/C FSN";
        if (StringUtils.isNotBlank(effect.getEffectRange())) {
            if (effectAll(effect)) {
                desc += " ALL";
            } else {
                desc += " " + effect.getRanges().stream().map(r -> r.getDescription()).collect(Collectors.joining(", "));
            }
        }
        List<SbEff> sbEffs = effect.getSbEffs();
        if (CollectionUtils.isNotEmpty(sbEffs)) {
            for (SbEff sbeff : sbEffs) {
                // Each SB clause, and after them each COC clause, goes on its own line, with its
                // ranges joined by a comma and a space.
                desc += "\n" +
                        sbeff.getCondition() + " " + SB + " " + sbeff.getNumber() +
                        " for A/C " + sbeff.getRanges().stream().map(r -> r.getDescription()).collect(Collectors.joining(", "));
            }
        }
        List<CocEff> cocEffs = effect.getCocEffs();
        if (CollectionUtils.isNotEmpty(cocEffs)) {
            for (CocEff cocEff : cocEffs) {
                desc += "\n" +
                        cocEff.getCondition() + " " + COC + " " + cocEff.getNumber() +
                        " for A/C " + cocEff.getRanges().stream().map(r -> r.getDescription()).collect(Collectors.joining(", "));
            }
        }
        return desc;
    }

    /**
     * Blank, 001999 or 00019999 mean all; any other range string, even one with extra spaces, does
     * not.
     */
    public static boolean effectAll(Effect effect) {
        String effectRange = effect.getEffectRange();
        if (StringUtils.isBlank(effectRange)) {
            return true;
        }
        return "001999".equals(effectRange) || "00019999".equals(effectRange);
    }


    public static boolean valid(String expression) {
        if (StringUtils.isBlank(expression)) {
            return false;
        }
        String expressionUpperCase = expression.toUpperCase();
        // The SB test comes first, so an expression holding both SB and COC is matched only
        // against the SB pattern, and the substring search takes this branch for SB anywhere in
        // the text.
        if (expressionUpperCase.contains(SB)) {
            return Pattern.matches(REG_EFFECT_WITH_SB, expressionUpperCase);
        } else if (expressionUpperCase.toUpperCase().contains(COC)) {
            return Pattern.matches(REG_EFFECT_WITH_COC, expressionUpperCase);
        } else {
            return Pattern.matches(REG_EFFECT_ONLY, expressionUpperCase);
        }
    }


    public static Effect parse(String expression) {
        if (StringUtils.isBlank(expression)) {
            // A blank expression parses as 001999, which effectAll reads as all.
            return parse("001999");
        }
        expression = expression.trim();
        if (!valid(expression)) {
            throw new RuntimeException(String.format("effect表达式不正确: %s", expression));
        }
        Effect effect = Effect.getInstance();
        String uc = expression.toUpperCase();
        Matcher m1 = Pattern.compile(REG_VALUE_EFFECT).matcher(uc);
        // DOTALL lets the lazy number group span line breaks. Group 1 is the condition, group 2 SB
        // or COC, group 3 the number and group 4 the ranges.
        Matcher m2 = Pattern.compile(REG_VALUE_SB_COC, Pattern.DOTALL).matcher(uc);
        if (uc.contains(SB)) {
            if (m1.find()) {
                effect.setEffectRange(m1.group().trim());
            }
            while (m2.find()) {
                // A COC clause in an expression that also has SB clauses is still a COC effect.
                if (COC.equals(m2.group(2))) {
                    effect.getCocEffs().add(new CocEff(m2.group(1).trim(), m2.group(3).trim(), m2.group(4).trim()));
                    continue;
                }
                SbEff sbEff = new SbEff(m2.group(1).trim(), m2.group(3).trim(), m2.group(4).trim());
                effect.getSbEffs().add(sbEff);
            }
        } else if (uc.contains(COC)) {
            if (m1.find()) {
                effect.setEffectRange(m1.group().trim());
            }
            while (m2.find()) {
                CocEff cocEff = new CocEff(m2.group(1).trim(), m2.group(3).trim(), m2.group(4).trim());
                effect.getCocEffs().add(cocEff);
            }
        } else {
            // Numbers-only input keeps the uppercased input as its expression and returns before
            // the rebuild below.
            Matcher m3 = Pattern.compile(REG_EFFECT_ONLY).matcher(uc);
            if (m3.find()) {
                effect.setEffectRange(m3.group().trim());
                effect.setExpression(uc);
                effect.setDescription(getDescription(effect));
                return effect;
            }
        }
        // The description is built first, then the expression is rebuilt from the trimmed parts,
        // so 123456  PRE SB 12 FOR 654321 comes back with single spaces.
        effect.setDescription(getDescription(effect));
        effect.setExpression(getExpression(effect));
        return effect;
    }
}
