/*
 * Holds a number and a Description name; each setter returns this so the two can be chained.
 */
package com.obvira.commons.document.parser.core.element.core;

import lombok.Getter;

@Getter
public class Zone {

  // 专业代号
  private String number;
  // 专业名称
  private Description name;

  public Zone setNumber(String number) {
    this.number = number;
    return this;
  }

  public Zone setName(Description name) {
    this.name = name;
    return this;
  }
}
