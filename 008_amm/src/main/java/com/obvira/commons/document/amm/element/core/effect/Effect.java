/*
 * Adds an expression, a description and two nested effect objects to the base effect range. It can
 * derive the first two from its own current state through EffectExpressionUtils.
 */
package com.obvira.commons.document.amm.element.core.effect;

import com.obvira.commons.document.amm.util.EffectExpressionUtils;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 生效范围
 */
@Setter
@Getter
@EqualsAndHashCode
@ToString
public class Effect extends BaseEffect {

    /**
     * 生效范围表达式
     */
    private String expression;

    /**
     * 生效范围描述文本
     */
    private String description;

    /**
     * sbeff
     */
    private SbEff sbeff;
    /**
     * coceff
     */
    private CocEff coceff;

    public static Effect getInstance() {
        return new Effect();
    }

    /**
     * 初始化expression和description
     */
    public Effect buildExpressionAndDesc() {
        // Sets expression first and description second, each from EffectExpressionUtils applied to
        // this whole object. It returns this, so it can follow getInstance in a chain.
        this.setExpression(EffectExpressionUtils.getExpression(this));
        this.setDescription(EffectExpressionUtils.getDescription(this));
        return this;
    }
}
