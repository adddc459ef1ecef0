/*
 * Splits a view title into a node title and an effect clause. The clause is the last parenthesised
 * group and may carry a type before a colon. Subclasses supply the raw title through getTitle. A
 * non-blank actualTitle replaces the derived node title, and a non-blank effectText replaces the
 * clause taken from the title.
 */
package com.obvira.commons.document.parser.core.dwg.core;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

/**
 * 视图标题修饰.
 * 标题末尾括号内为生效说明, 冒号前为生效类型, 如 "VIEW A (SB: 123)" 的节点标题为 "VIEW A",
 * 生效类型 "SB", 生效文本 "123". 只由括号组成的标题 (如 "(POST MOD 123)") 是生效标题.
 * 标题重名时以实际标题 (如 "VIEW A 01") 作为节点标题.
 */
public abstract class TitleModifier {
    /**
     * Matches a title made wholly of one parenthesised group and captures what is inside it.
     */
    private static final Pattern EFFECT_TITLE = Pattern.compile("^\\s*\\((.*)\\)\\s*$");
    /**
     * The lazy first group, together with a second group that allows no parentheses, captures only
     * the final clause. For example, "VIEW A (X) (SB: 1)" gives "VIEW A (X)" and "SB: 1".
     */
    private static final Pattern TRAILING_EFFECT = Pattern.compile("^(.*?)\\s*\\(([^()]*)\\)\\s*$");

    @Getter
    @Setter
    private String actualTitle;

    /** 生效说明, 未设置时取标题末尾括号内的说明 */
    @Setter
    private String effectText;

    public abstract String getTitle();

    public static boolean isEffect(String title) {
        return title != null && EFFECT_TITLE.matcher(title).matches();
    }

    /**
     * Expects a non-null title; any title not wholly in parentheses is returned unchanged.
     */
    public static String effect(String title) {
        Matcher matcher = EFFECT_TITLE.matcher(title);
        return matcher.matches() ? matcher.group(1).trim() : title;
    }

    public String getNodeTitle() {
        if (StringUtils.isNotBlank(actualTitle)) {
            return actualTitle;
        }
        String title = StringUtils.defaultString(getTitle());
        Matcher matcher = TRAILING_EFFECT.matcher(title);
        return (matcher.matches() ? matcher.group(1) : title).trim();
    }

    /**
     * A title made only of an effect group, such as "(POST MOD 123)", leaves an empty node title,
     * so it is invalid unless actualTitle is set.
     */
    public boolean invalid() {
        return StringUtils.isBlank(getNodeTitle());
    }

    public String getEffectType() {
        return effectPart(true);
    }

    public String getEffectText() {
        return effectPart(false);
    }

    private String effectPart(boolean type) {
        String clause = effectText;
        if (StringUtils.isBlank(clause)) {
            Matcher matcher = TRAILING_EFFECT.matcher(StringUtils.defaultString(getTitle()));
            clause = matcher.matches() ? matcher.group(2) : null;
        }
        if (StringUtils.isBlank(clause)) {
            return null;
        }
        // Without a colon the whole clause is the text and there is no type. For example, "(POST
        // MOD 123)" gives text "POST MOD 123" and a null type.
        int colon = clause.indexOf(':');
        if (colon < 0) {
            return type ? null : clause.trim();
        }
        return (type ? clause.substring(0, colon) : clause.substring(colon + 1)).trim();
    }
}
