/*
 * Turns an external manual reference into display text. Each instance pairs a manual type with a
 * template of location tags. getRefText walks those tags in order, cuts a fixed number of
 * characters per tag from the raw location, and joins the pieces with the template's dashes after
 * Ref. and the manual name. The shared instances are registered by manual name in extRefDefMap,
 * where Reference.ExtRef finds them.
 */
package com.obvira.commons.document.parser.core.element.core;

import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * External References Definition
 */
public class ExtRefDefinition {

  /**
   * Keys are exact ExtType names such as SRM, so callers must uppercase the name first, as
   * Reference.ExtRef does.
   */
  public final static Map<String, ExtRefDefinition> extRefDefMap = new HashMap<>();

  /**
   * Reference manual type
   */
  private ExtType refMan;
  /**
   * Reference location template
   * @see RefLocPartType
   * like <CH>-<SE>-<SU>-<FG><ITE>
   */
  private String refLocTpl;
  /**
   * Support spl part
   */
  private boolean supportSpl;
  /**
   * Support model part
   */
  private boolean supportModel;

  /**
   * Example: AIPC with refLoc 29210101001 cuts 29, 21, 01, 01 and 001, giving Ref. AIPC
   * 29-21-01-01001; a refSpl of X then adds (X).
   */
  public String getRefText(String refLoc, String refSpl) {
    // Group 1 is the bare tag, while the whole match may include a leading dash, so replacing the
    // tag inside the match keeps that dash; <ITE> after <FG> has no dash.
    Pattern pattern = Pattern.compile("\\-?(\\<[A-Z]+\\>)", Pattern.DOTALL);
    Matcher matcher = pattern.matcher(refLocTpl);
    StringBuilder textBuilder = new StringBuilder();
    textBuilder.append("Ref.");
    textBuilder.append(" ");
    textBuilder.append(this.getRefMan().name());
    textBuilder.append(" ");
    int fromIndex = 0;
    while (matcher.find()) {
      String groupWithPrefix = matcher.group();
      String group = matcher.group(1);
      // A template tag missing from RefLocPartType makes getByValue throw NoSuchElementException.
      RefLocPartType partType = RefLocPartType.getByValue(group);
      int toIndex = fromIndex + partType.getDigits();
      String partVal = CharSequenceUtil.sub(refLoc, fromIndex, toIndex);
      // A slice past the end of refLoc comes back blank, so a short location keeps only its
      // leading parts: 2921 gives Ref. AIPC 29-21.
      if (StrUtil.isBlank(partVal)) {
        break;
      }
      // CONF consumes one character but prints nothing, so ESPM with 2921017 gives Ref. ESPM
      // 29-21-01.
      if (RefLocPartType.CONF.equals(partType)) {
        fromIndex = toIndex;
        continue;
      }
      // OPT takes all the rest of refLoc and ends the walk, so CMM with 292101ABC gives Ref. CMM
      // 29-21-01-ABC.
      if (RefLocPartType.OPT.equals(partType)) {
        String val = CharSequenceUtil.sub(refLoc, fromIndex, refLoc.length());
        textBuilder.append(StrUtil.replace(groupWithPrefix, group, val));
        break;
      }
      fromIndex = toIndex;
      textBuilder.append(StrUtil.replace(groupWithPrefix, group, partVal));
    }
    if (StrUtil.isNotBlank(refSpl)) {
      textBuilder.append(" ");
      textBuilder.append("(");
      textBuilder.append(refSpl);
      textBuilder.append(")");
    }
    return textBuilder.toString();
  }

  /**
   * ACMM, ASM and AWM share one template, as do SRM, NTM and TSM.
   */
  public static final ExtRefDefinition ACMM = new ExtRefDefinition(ExtType.ACMM,
      "<CH>-<SE>-<SU>");
  public static final ExtRefDefinition AIPC = new ExtRefDefinition(ExtType.AIPC,
      "<CH>-<SE>-<SU>-<FG><ITE>");
  public static final ExtRefDefinition SRM = new ExtRefDefinition(ExtType.SRM,
      "<CH>-<SE>-<SU>-<FCT>-<SEQ>");
  public static final ExtRefDefinition NTM = new ExtRefDefinition(ExtType.NTM,
      "<CH>-<SE>-<SU>-<FCT>-<SEQ>");
  /**
   * This is the only constant with supportSpl set to true; the two-argument constructor leaves
   * both flags false.
   */
  public static final ExtRefDefinition CMM =
      new ExtRefDefinition(ExtType.CMM, "<CH>-<SE>-<SU>-<OPT>", true, false);
  public static final ExtRefDefinition TSM = new ExtRefDefinition(ExtType.TSM,
      "<CH>-<SE>-<SU>-<FCT>-<SEQ>");
  public static final ExtRefDefinition ASM = new ExtRefDefinition(ExtType.ASM,
      "<CH>-<SE>-<SU>");
  public static final ExtRefDefinition AWM = new ExtRefDefinition(ExtType.AWM,
      "<CH>-<SE>-<SU>");
  public static final ExtRefDefinition ESPM = new ExtRefDefinition(ExtType.ESPM,
      "<CH>-<SE>-<SU>-<CONF>");

  static {
    // Static initialisers run in textual order, so these puts must follow the constants above, or
    // they would store null.
    extRefDefMap.put(ExtType.ACMM.name(), ACMM);
    extRefDefMap.put(ExtType.AIPC.name(), AIPC);
    extRefDefMap.put(ExtType.ASM.name(), ASM);
    extRefDefMap.put(ExtType.AWM.name(), AWM);
    extRefDefMap.put(ExtType.CMM.name(), CMM);
    extRefDefMap.put(ExtType.ESPM.name(), ESPM);
    extRefDefMap.put(ExtType.NTM.name(), NTM);
    extRefDefMap.put(ExtType.SRM.name(), SRM);
    extRefDefMap.put(ExtType.TSM.name(), TSM);
  }

  public ExtRefDefinition(
      ExtType refMan, String refLocTpl) {
    this.refMan = refMan;
    this.refLocTpl = refLocTpl;
  }

  /**
   * Supported reference manual
   */
  public enum ExtType {
    ACMM,
    /**
     * Aircraft Illustrated Parts Catalog
     */
    AIPC,
    SRM,
    /**
     * Nondestructive Testing Manual
     */
    NTM,
    /**
     * Component Maintenance Manual
     */
    CMM,
    ASM,
    /**
     * Aircraft Wiring Manual
     */
    AWM,
    ESPM,
    /**
     * Trouble shooting manual
     */
    TSM;

    /**
     * Returns null instead of throwing when the name is null or differs from every constant, case
     * included, so acmm gives null.
     */
    public static ExtType getInst(String name) {
      try {
        return valueOf(name);
      } catch (Exception e) {
        return null;
      }
    }
  }

  /**
   * Reference location part type
   */
  public enum RefLocPartType {
    /**
     * digits is how many refLoc characters the tag consumes; for OPT it only checks that a
     * character remains before the rest is taken.
     */
    CH(2, "<CH>", "Chapter number"),
    SE(2, "<SE>", "Section number"),
    SU(2, "<SU>", "Subject number"),
    FG(2, "<FG>", " Figure number"),
    ITE(3, "<ITE>", "Item number"),
    PB(2, "<PB>", "Pageblock number"),
    FCT(3, "<FCT>", "Function number"),
    SEQ(3, "<SEQ>", " Sequence number"),
    ETID(2, "<ETID>", ""),
    OPT(1, "<OPT>", ""),
    CONF(1, "<CONF>", "");

    RefLocPartType(int digits, String value, String meaning) {
      this.digits = digits;
      this.value = value;
      this.meaning = meaning;
    }

    public static RefLocPartType getByValue(String value) {
      return Arrays.stream(RefLocPartType.values()).filter(val -> val.getValue().equals(value))
          .findFirst().get();
    }

    private int digits;
    private String value;
    private String meaning;

    public int getDigits() {
      return digits;
    }

    public String getValue() {
      return value;
    }

    public String getMeaning() {
      return meaning;
    }

  }

  public ExtType getRefMan() {
    return refMan;
  }

  public String getRefLocTpl() {
    return refLocTpl;
  }

  public boolean isSupportSpl() {
    return supportSpl;
  }

  public boolean isSupportModel() {
    return supportModel;
  }

  public void setRefMan(ExtType refMan) {
    this.refMan = refMan;
  }

  public void setRefLocTpl(String refLocTpl) {
    this.refLocTpl = refLocTpl;
  }

  public void setSupportSpl(boolean supportSpl) {
    this.supportSpl = supportSpl;
  }

  public void setSupportModel(boolean supportModel) {
    this.supportModel = supportModel;
  }

  public ExtRefDefinition(
      ExtType refMan,
      String refLocTpl,
      boolean supportSpl,
      boolean supportModel) {
    this.refMan = refMan;
    this.refLocTpl = refLocTpl;
    this.supportSpl = supportSpl;
    this.supportModel = supportModel;
  }
}
