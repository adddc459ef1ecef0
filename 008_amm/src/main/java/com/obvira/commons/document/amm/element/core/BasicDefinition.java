/*
 * Adds effectivity and tips to an element. Both start as fresh instances, and the two effect
 * queries also handle a null effect set through setEffect.
 */
package com.obvira.commons.document.amm.element.core;

import com.obvira.commons.document.amm.element.core.effect.Effect;
import com.obvira.commons.document.amm.element.core.tip.Tips;

/**
 * 基本定义
 */

public abstract class BasicDefinition extends BaseElement {

    private Effect effect = new Effect();

    private Tips tips = new Tips();

    /**
     * 判断是否有效
     *
     * @param fsn
     * @return true 有效, false 无效
     */
    public boolean effectFsn(String fsn) {
        // With no effect, every serial number counts as effective, so the element applies
        // everywhere.
        if (effect == null) {
            return true;
        }
        return effect.isEffect(fsn);
    }

    /**
     * 获取有效范围
     */
    public String getEffectRange() {
        // Null here means no effect object is present, which is separate from whatever range an
        // existing Effect reports.
        if (effect == null) {
            return null;
        }
        return effect.getEffectRange();
    }

    public Effect getEffect() {
        return effect;
    }

    public Tips getTips() {
        return tips;
    }

    public void setEffect(Effect effect) {
        this.effect = effect;
    }

    public void setTips(Tips tips) {
        this.tips = tips;
    }
}
