/*
 * A document effectivity. It adds an id, identifiers, a validity flag, an expression, and lists of
 * SbEff and CocEff on top of the numeric range from BaseEffect. isEffect decides whether this
 * effect applies, given another Effect.
 */
package com.obvira.commons.document.parser.core.element.core.effect;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Data
public class Effect extends BaseEffect {

  /**
   * DOCUMENT ID.
   */
  private String id;

  /**
   * 标识值.
   */
  private String identValue;

  /**
   * 标准值.
   */
  private String stdCode;

  /**
   * 有效无效标识.
   */
  private boolean valid = true;

  /**
   * 效力表达式.
   */
  private String expression;

  /**
   * 描述.
   */
  private String description;

  private List<SbEff> sbEffs = new ArrayList<>();
  private List<CocEff> cocEffs = new ArrayList<>();

  /**
   * 是否是修订项.
   */
  private int revised = 0;

  /**
   * The ident is held as identValue.
   */
  public void setIdent(String ident) {
    this.identValue = ident;
  }

  public static Effect getInstance() {
    return new Effect();
  }

  /**
   * A non-blank own range that fits validEff succeeds immediately. An own range that does not fit
   * falls through to the SbEff checks below rather than failing outright.
   */
  public boolean isEffect(Effect validEff) {
    if (StringUtils.isNotBlank(super.getEffectRange()) && (super.isEffectForRg(validEff))) {
      return true;
    }
    // cocEffs takes part only here: an effect with no range, no SbEff and no CocEff applies to
    // everything.
    if (StringUtils.isBlank(super.getEffectRange()) && CollectionUtils.isEmpty(sbEffs) && CollectionUtils
        .isEmpty(cocEffs)) {
      return true;
    }
    List<SbEff> validSbEffs = validEff.getSbEffs();
    if (CollectionUtils.isEmpty(sbEffs)) {
      return false;
    }
    // An SbEff qualifies when its own range fits validEff. If validEff has no SbEff entries, that
    // alone is enough. Otherwise the SbEff must also match one of them on condition and number.
    for (SbEff sbEff : sbEffs) {
      if (sbEff.isEffectForRg(validEff)) {
        if (CollectionUtils.isEmpty(validSbEffs)) {
          return true;
        }
        for (SbEff validSbEff : validSbEffs) {
          if (sbEff.isEffect(validSbEff)) {
            return true;
          }
        }
      }
    }
    return false;
  }

}
