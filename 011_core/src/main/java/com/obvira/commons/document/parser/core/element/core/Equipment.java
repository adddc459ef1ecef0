/*
 * Pairs an Ein with an EquName, either of which may be null, and renders the two as one label.
 */
package com.obvira.commons.document.parser.core.element.core;

/**
 * Equipment data item
 */
public class Equipment {

  private Ein ein;
  private EquName equName;

  public Ein getEin() {
    return ein;
  }

  public Equipment setEin(Ein ein) {
    this.ein = ein;
    return this;
  }

  public EquName getEquName() {
    return equName;
  }

  public Equipment setEquName(EquName equName) {
    this.equName = equName;
    return this;
  }

  /**
   * For example, Ein 1234 and name PUMP give FOR FIN 1234(PUMP), with no space before the bracket.
   * A missing part is left out, so two missing parts give empty text, and a part whose revised
   * flag is 1 is wrapped in zero-width spaces.
   */
  public String getEinDescription() {
    String desc = "";

    if (ein != null) {
      String einStr = ein.getRevised() == 1 ? String.format("\u200B%s\u200B", ein.getValue())
          : ein.getValue();
      desc += (String.format("FOR FIN %s", einStr));
    }

    if (equName != null) {
      String equNameStr = equName.getRevised() == 1 ? String
          .format("\u200B%s\u200B", equName.getDescription()) : equName.getDescription();

      desc += (String.format("(%s)", equNameStr));
    }

    return desc;
  }
}
