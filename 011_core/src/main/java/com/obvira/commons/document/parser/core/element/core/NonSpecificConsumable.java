/*
 * A paragraph part for a consumable given only as free text. getValue returns the description
 * unchanged, so a null description yields null, and the setter returns this for chaining.
 */
package com.obvira.commons.document.parser.core.element.core;

import com.obvira.commons.document.parser.core.element.core.text.ParagraphPart;

/**
 * Non-Specific Consumable
 */
public class NonSpecificConsumable extends BaseElement implements ParagraphPart {

  /**
   * Non-Specific Consumable - value
   */
  private String description;

  @Override
  public String getValue() {
    return description;
  }

  public String getDescription() {
    return description;
  }

  public NonSpecificConsumable setDescription(String description) {
    this.description = description;
    return this;
  }
}
