/*
 * An effectivity tied to a condition and a number, with an optional range inherited from
 * BaseEffect.
 */
package com.obvira.commons.document.parser.core.element.core.effect;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class SbEff extends BaseEffect {
  private String condition;
  private String number;
  private String rev;

  public SbEff(String condition, String number) {
    this.number = number;
    this.condition = condition;
  }

  public SbEff(String condition, String number, String effectRange) {
    this.condition = condition;
    this.number = number;
    super.setEffectRange(effectRange);
  }

  /**
   * Compares only condition and number, both exactly and case-sensitively. The range and rev take
   * no part.
   */
  public boolean isEffect(SbEff validSbEff) {
    return condition.equals(validSbEff.getCondition()) && number.equals(validSbEff.getNumber());
  }
}
