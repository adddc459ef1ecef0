/*
 * A tool or equipment entry in paragraph text, either standard (type STD, shown by name) or
 * special (type SPECIAL, shown by name and tool number). It may list replacement tools, and then
 * the entry and its alternatives are rendered together, joined by or. getRevisedValue mirrors
 * getValue but wraps a revised name or number in zero-width spaces.
 */
package com.obvira.commons.document.parser.core.element.core;

import com.obvira.commons.document.parser.core.element.core.text.ParagraphPart;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class ToolEquipment extends BaseElement implements ParagraphPart {


  public static ToolEquipment standard() {
    ToolEquipment toolEquipment = new ToolEquipment();
    toolEquipment.setType("STD");
    return toolEquipment;
  }

  public static ToolEquipment special(String toolNumber) {
    ToolEquipment toolEquipment = new ToolEquipment();
    toolEquipment.setType("SPECIAL");
    toolEquipment.setNumber(toolNumber);
    return toolEquipment;
  }

  public ToolEquipment setType(String type) {
    this.type = type;
    return this;
  }

  public ToolEquipment setName(Description name) {
    this.name = name;
    return this;
  }

  public ToolEquipment setNumber(String number) {
    this.number = number;
    return this;
  }

  public ToolEquipment setNameRevised(int nameRevised) {
    this.nameRevised = nameRevised;
    return this;
  }

  public ToolEquipment setNumberRevised(int numberRevised) {
    this.numberRevised = numberRevised;
    return this;
  }

  @Override
  public String getValue() {
    // fillReplacements copies this entry without its replacements, so mapping getValue over the
    // copy cannot loop back here. For example, special T123 named WRENCH with a nameless special
    // replacement T456 gives WRENCH (T123) or T456.
    if (CollectionUtils.isNotEmpty(replacements)) {
      return fillReplacements().stream().map(ToolEquipment::getValue)
          .collect(Collectors.joining(" or "));
    }

    if ("SPECIAL".equals(type)) {
      if (name == null || StringUtils.isBlank(name.getEn())) {
        return number;
      }
      return String.format("%s (%s)", name.getEn(), number);
    }
    // Any type other than SPECIAL, STD included, needs a non-null name here.
    return name.getEn();
  }

  @Override
  public String getRevisedValue() {
    if (CollectionUtils.isNotEmpty(replacements)) {
      return fillReplacements().stream().map(ToolEquipment::getRevisedValue)
          .collect(Collectors.joining(" or "));
    }

    // Unlike getValue, this accepts a null name and turns it into empty text. Only the value 1
    // counts as revised.
    String enName = name == null ? "" : name.getEn();
    if (nameRevised == 1) {
      enName = String.format("\u200B%s\u200B", enName);
    }
    if ("SPECIAL".equals(type)) {
      String numberWithRev = this.number;
      if (numberRevised == 1) {
        numberWithRev = String.format("\u200B%s\u200B", this.number);
      }
      if (name == null || StringUtils.isBlank(name.getEn())) {
        return numberWithRev;
      }
      // For example, name WRENCH with numberRevised 1 gives WRENCH (T123), with T123 wrapped in
      // zero-width spaces.
      return String.format("%s (%s)", enName, numberWithRev);
    }
    return enName;
  }

  private List<ToolEquipment> fillReplacements() {
    List<ToolEquipment> all = new ArrayList<>();
    all.add(new ToolEquipment().setType(type).setNumber(number).setName(name)
        .setNameRevised(nameRevised).setNumberRevised(numberRevised));
    all.addAll(replacements);
    return all;
  }

  public String getType() {
    return type;
  }

  public Description getName() {
    return name;
  }

  public String getNumber() {
    return number;
  }

  public int getNameRevised() {
    return nameRevised;
  }

  public int getNumberRevised() {
    return numberRevised;
  }

  /**
   * Returns the backing list itself, so additions made through it change what getValue and
   * getRevisedValue print.
   */
  public List<ToolEquipment> getReplacements() {
    return replacements;
  }

  private String type;
  private Description name;
  private String number;
  private int nameRevised = 0;
  private int numberRevised = 0;

  private List<ToolEquipment> replacements = new ArrayList<>();

}
