package com.obvira.commons.document.parser.core.element.core;

import com.obvira.commons.document.parser.core.element.core.text.ParagraphPart;

import org.apache.commons.lang3.StringUtils;

public class Panel extends BaseElement implements ParagraphPart {

  /**
   * Access Panel
   */
  public static final String TYPE_ACCPAN = "accpan";
  /**
   * Access Door
   */
  public static final String TYPE_ACCDOOR = "accdoor";

  /**
   * Values are stored as given; getZone depends on both.
   */
  public Panel(String number, String type) {
    this.number = number;
    this.type = type;
  }

  /**
   * Access number
   */
  private String number;

  /**
   * Access panel type (accpan)
   * Access door type (accdoor)
   */
  private String type;
  /**
   * Access panel name
   */
  private Description name;

  /**
   * Access zone: for an access panel the first three characters of the number,
   * for an access door the number itself
   */
  public String getZone() {
    // The type match is case-sensitive here, while isAccpan ignores case. An accpan number needs
    // at least three characters; for example, "212BL" gives zone "212". Any other type gives null.
    if (StringUtils.isNotEmpty(type)) {
      switch (type) {
        case TYPE_ACCDOOR:
          return number;
        case TYPE_ACCPAN:
          return number.substring(0, 3);
      }
    }
    return null;
  }

  /**
   * Whether it is a panel
   */
  public boolean isAccpan() {
    return TYPE_ACCPAN.equalsIgnoreCase(type);
  }

  @Override
  public String getValue() {
    return number;
  }

  public String getNumber() {
    return number;
  }

  public String getType() {
    return type;
  }

  public Description getName() {
    return name;
  }

  public void setNumber(String number) {
    this.number = number;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setName(Description name) {
    this.name = name;
  }

  public Panel() {
  }

}
