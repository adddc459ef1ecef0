/*
 * Effectivity logic shared by the effect types. effectRange is a whitespace-separated list of
 * tokens, each holding a start and an end number written back to back. getRanges splits these
 * tokens into EffectRange objects. isEffect checks whether a single number falls in any range.
 * isEffectForRg checks whether two effects overlap. A blank range counts as applying to
 * everything.
 */
package com.obvira.commons.document.parser.core.element.core.effect;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 效力基类.
 */
@Data
public abstract class BaseEffect {

  /**
   * 效力段落.
   */
  private String effectRange;

  /**
   * 效力值.
   */
  private String effectText;

  /**
   * An inclusive numeric interval. The start and end strings are kept for display, and their
   * parsed forms effSt and effEd are used for comparison.
   */
  @Getter
  @Setter
  @NoArgsConstructor
  public static class EffectRange {

    private String start;
    private String end;
    @JsonIgnore
    private int effSt;
    @JsonIgnore
    private int effEd;
    private boolean effectAll;

    /**
     * Parses both strings at construction, so a non-numeric start or end throws
     * NumberFormatException.
     */
    public EffectRange(String start, String end) {
      this.start = start;
      this.end = end;
      this.effSt = Integer.parseInt(start);
      this.effEd = Integer.parseInt(end);
    }

    /**
     * True only when start is 001 or 0001 and end is 999 or 9999, at either width. This ignores
     * the stored effectAll field.
     */
    public boolean isEffectAll() {
      boolean startEffectAll = false;
      boolean endEffectAll = false;
      if ("001".equalsIgnoreCase(start) || "0001".equalsIgnoreCase(start)) {
        startEffectAll = true;
      }
      if ("999".equalsIgnoreCase(end) || "9999".equalsIgnoreCase(end)) {
        endEffectAll = true;
      }
      return startEffectAll && endEffectAll;
    }

    public String getDescription() {
      return start + "-" + end;
    }

    public boolean between(String fsn) {
      int fsnInt = Integer.parseInt(fsn);
      return between(fsnInt);
    }

    public boolean between(int fsnNumber) {
      return fsnNumber >= effSt && fsnNumber <= effEd;
    }

    /**
     * Walks every number of otherRg from its start to its end, returning true as soon as one falls
     * inside this range. In effect it tests whether the two ranges overlap: 010-020 against
     * 015-030 succeeds at 15.
     */
    public boolean match(EffectRange otherRg) {
      int effSt = otherRg.getEffSt();
      while (otherRg.getEffEd() >= effSt) {
        if (between(effSt++)) {
          return true;
        }
      }
      return false;
    }

    public void setStart(String start) {
      this.start = start;
    }

    public void setEnd(String end) {
      this.end = end;
    }

    @JsonIgnore
    public void setEffSt(int effSt) {
      this.effSt = effSt;
    }

    @JsonIgnore
    public void setEffEd(int effEd) {
      this.effEd = effEd;
    }

    public void setEffectAll(boolean effectAll) {
      this.effectAll = effectAll;
    }

  }


  /**
   * A token's length decides the split. "001050" (length 6) gives 001 and 050, and "00019999"
   * gives 0001 and 9999. When the length is divisible by both 3 and 4, such as 12, the 4-digit
   * split wins because it is checked second.
   */
  @JsonIgnore
  public List<EffectRange> getRanges() {
    List<EffectRange> ranges = new ArrayList<>();
    String[] arr = effectRange.trim().split("\\s+");
    for (String rg : arr) {
      EffectRange range = null;
      if (rg.length() % 3 == 0) {
        range = new EffectRange(rg.substring(0, 3), rg.substring(3));
      }
      if (rg.length() % 4 == 0) {
        range = new EffectRange(rg.substring(0, 4), rg.substring(4));
      }
      ranges.add(range);
    }
    return ranges;
  }

  @JsonIgnore
  public boolean effectAll() {
    List<EffectRange> ranges = getRanges();
    return effectAll(ranges);
  }

  /**
   * With "001050 100200", the number "120" falls in the second range (100 to 200), so the result
   * is true.
   */
  public boolean isEffect(String fsn) {
    if (StringUtils.isBlank(effectRange)) {
      return true;
    }
    List<EffectRange> ranges = getRanges();
    if (effectAll(ranges)) {
      return true;
    }
    long matchedCount = ranges.stream().filter(var -> var.between(fsn)).count();
    return matchedCount > 0;
  }

  /**
   * The checks run in order: a blank own range, an all-covering own range, or a blank validEff
   * range each succeed at once. Otherwise the method needs any pair of ranges to overlap.
   */
  public boolean isEffectForRg(BaseEffect validEff) {
    if (StringUtils.isBlank(getEffectRange())) {
      return true;
    }
    if (effectAll()) {
      return true;
    }
    if (StringUtils.isBlank(validEff.getEffectRange())) {
      return true;
    }
    List<EffectRange> ranges = getRanges();
    List<EffectRange> validEffRgs = validEff.getRanges();
    for (EffectRange validEffRg : validEffRgs) {
      for (EffectRange originRg : ranges) {
        if (originRg.match(validEffRg)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * An empty list counts as covering everything. Otherwise only the first range decides, so a full
   * range placed later in the list is not noticed.
   */
  private boolean effectAll(List<EffectRange> ranges) {
    if (CollectionUtils.isEmpty(ranges)) {
      return true;
    }
    if (!CollectionUtils.isEmpty(ranges)) {
      return ranges.get(0).isEffectAll();
    }
    return false;
  }

}
