/*
 * Plain holder pairing an Effect with an Ein, with no validation, so either field stays null until
 * it is set, as after the no-argument constructor.
 */
package com.obvira.commons.document.parser.core.element.core;

import com.obvira.commons.document.parser.core.element.core.effect.Effect;

/**
 * Electrical Identification Number data item
 */
public class EinData {


  /**
   * Effectivity
   */
  private Effect effect;
  /**
   * EIN
   */
  private Ein ein;

  public Effect getEffect() {
    return effect;
  }

  public Ein getEin() {
    return ein;
  }

  public void setEffect(Effect effect) {
    this.effect = effect;
  }

  public void setEin(Ein ein) {
    this.ein = ein;
  }

  public EinData() {
  }

  public EinData(Effect effect, Ein ein) {
    this.effect = effect;
    this.ein = ein;
  }

}
