/*
 * Effect with a number, condition and rev, buildable empty or from a condition, number and effect
 * range.
 */
package com.obvira.commons.document.parser.core.element.core.effect;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CocEff extends BaseEffect{
    private String number;
    private String condition;
    private String rev;

    /**
     * Takes condition before number, unlike field order; rev stays null and the range goes to the
     * base class.
     */
    public CocEff(String condition, String number, String effectRange) {
        this.condition = condition;
        this.number = number;
        super.setEffectRange(effectRange);
    }
}
