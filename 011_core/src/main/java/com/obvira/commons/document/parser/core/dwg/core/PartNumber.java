package com.obvira.commons.document.parser.core.dwg.core;

/** PN(part number) of a drawing fastener or part. */
public class PartNumber extends Numbering {

  public PartNumber(CharSequence source) {
    super(source);
    // Needs at least 16 characters. Indexes 9 and 13 are skipped; pin is indexes 10–12 and ms is
    // 14–15.
    super.setPin(String.valueOf(source.subSequence(10, 13)));
    super.setMs(String.valueOf(source.subSequence(14, 16)));
  }
}
