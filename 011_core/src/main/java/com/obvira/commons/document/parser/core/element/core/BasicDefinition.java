/*
 * Base for elements carrying an Effect and Tips, both created empty so each element starts with
 * non-null values.
 */
package com.obvira.commons.document.parser.core.element.core;

import com.obvira.commons.document.parser.core.element.core.effect.Effect;
import com.obvira.commons.document.parser.core.element.core.tip.Tips;

/**
 * 可描述属性的基础类，提供生效性与提示信息
 */
public abstract class BasicDefinition extends BaseElement {
    //生效性属性
    private Effect effect = new Effect();
    //ToolTips
    private Tips tips = new Tips();


    public String getEffectRange() {
        if (effect == null) {
            return null;
        }
        return effect.getEffectRange();
    }

    /**
     * A null argument is ignored and the current effect kept; setTips has no such guard and stores
     * null as given.
     */
    public void setEffect(Effect effect) {
        if (effect == null) {
            return;
        }
        this.effect = effect;
    }

    public Effect getEffect() {
        return effect;
    }

    public Tips getTips() {
        return tips;
    }

    public void setTips(Tips tips) {
        this.tips = tips;
    }
}
