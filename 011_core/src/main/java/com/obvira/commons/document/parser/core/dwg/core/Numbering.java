package com.obvira.commons.document.parser.core.dwg.core;

import cn.hutool.core.util.StrUtil;

import lombok.Data;

/**
 * The numbering of a view or part.
 */
@Data
public class Numbering {

  /** The source of a drawing numbering literal. */
  private String source;

  /** The product identifier. */
  private String pi;

  /** The ata code. */
  private String ata;

  /** The configuration identifier. */
  private String ci;

  /** 5th digit of the numbering. */
  private String d5;

  /** The model identifier. */
  private String mi;

  /** The serial number. */
  private String sn;

  /** Part identification number. */
  private String pin;

  /** Modification service. */
  private String ms;

  /**
   * Needs at least 9 characters or subSequence/charAt throws. For "ABCDEFGHI": pi "A", ata "BC",
   * ci "D", d5 "E", mi "F", sn "GHI".
   */
  public Numbering(CharSequence source) {
    this.source = String.valueOf(source);
    this.pi = String.valueOf(source.charAt(0));
    this.ata = String.valueOf(source.subSequence(1, 3));
    this.ci = String.valueOf(source.charAt(3));
    this.d5 = String.valueOf(source.charAt(4));
    this.mi = String.valueOf(source.charAt(5));
    this.sn = String.valueOf(source.subSequence(6, 9));
  }

  public Numbering() {}

  /**
   * True only for exactly 9 non-blank characters not starting with '.', which the constructor can
   * parse.
   */
  public static boolean validShortNumbing(CharSequence source) {
    return StrUtil.isNotBlank(source)
        && StrUtil.length(source) == 9
        && !StrUtil.startWith(source, ".");
  }

  public String getFirstNineDigit() {
    // With the no-arg constructor the unset fields concatenate as "null".
    return pi + ata + ci + d5 + mi + sn;
  }

  @Override
  public String toString() {
    // Null when built with the no-arg constructor.
    return source;
  }
}
