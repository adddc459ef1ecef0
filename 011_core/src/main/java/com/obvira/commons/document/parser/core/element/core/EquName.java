/*
 * A BaseElement carrying an equipment name as free description text, with a setter that returns
 * this for chaining.
 */
package com.obvira.commons.document.parser.core.element.core;

public class EquName extends BaseElement {
  /**
   * Equipment name description
   */
  private String description;

  public String getDescription() {
    return description;
  }

  public EquName setDescription(String description) {
    this.description = description;
    return this;
  }
}
