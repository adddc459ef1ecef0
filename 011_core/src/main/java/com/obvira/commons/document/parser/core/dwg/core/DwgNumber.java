/*
 * Drawing number made by splitting uppercased text: the first part is parsed by position, the
 * second becomes subDn, and the optional third and fourth become issue and state.
 */
package com.obvira.commons.document.parser.core.dwg.core;

import com.obvira.commons.document.parser.core.util.DrawingUtils;

import lombok.Data;

@Data
public class DwgNumber extends Numbering {

  private String subDn;

  private String issue;

  private String state;

  public DwgNumber() {}

  public DwgNumber(CharSequence source) {
    super(source);
  }

  public static DwgNumber construct(String source) {
    // A null source throws. Fewer than two parts, or a first part shorter than nine characters,
    // throws an index exception.
    String[] parts = DrawingUtils.split(source.toUpperCase());
    DwgNumber dwgNumber = new DwgNumber(parts[0]);
    dwgNumber.setSubDn(parts[1]);
    if (parts.length > 2) {
      dwgNumber.setIssue(parts[2]);
    }
    if (parts.length > 3) {
      dwgNumber.setState(parts[3]);
    }
    return dwgNumber;
  }
}
