/*
 * Stores an effect range expression and parses it into start and end pairs when it is set.
 * isEffect then checks a numeric value against those pairs. An empty or unparsed expression means
 * the effect applies to every value. The parsed list exists only in memory and is not written to
 * JSON.
 */
package com.obvira.commons.document.amm.element.core.effect;

import com.fasterxml.jackson.annotation.JsonIgnore;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

/**
 * 生效范围
 */
@Setter
@Getter
@ToString
@EqualsAndHashCode
public abstract class BaseEffect {
    /**
     * 生效范围表达式
     */
    private String effectRange;

    /**
     * 生效范围描述文本
     */
    private String effectText;

    /**
     * Not serialized; it is rebuilt from scratch each time setEffectRange runs, so it always
     * follows the last expression set.
     */
    @JsonIgnore
    private List<EffectRange> ranges = new ArrayList<>();

    public void setEffectRange(String effectRange) {
        this.effectRange = effectRange;
        this.ranges = new ArrayList<>();
        if (StringUtils.isEmpty(effectRange)) {
            return;
        }
        // The split is on single whitespace characters, so runs of spaces make empty tokens, and
        // the loop skips them.
        String[] arr = effectRange.split("\\s");
        for (String rg : arr) {
            if (rg.isEmpty()) {
                continue;
            }
            EffectRange range = null;
            // For a length-6 token "001999" this gives start "001" and end "999"; a token whose
            // length is not a multiple of 3 or 4, such as length 5, is dropped.
            if (rg.length() % 3 == 0) {
                range = new EffectRange(rg.substring(0, 3), rg.substring(3));
            }

            // This runs after the 3-digit split, so it wins when both apply: a length-12 token is
            // split 4 and 8, and "00019999" (length 8) is split into "0001" and "9999".
            if (rg.length() % 4 == 0) {
                range = new EffectRange(rg.substring(0, 4), rg.substring(4));
            }

            if (range != null) {
                this.ranges.add(range);
            }
        }
    }

    /**
     * No ranges means the effect applies to everything; otherwise only the first range decides,
     * and later ranges are ignored here.
     */
    public boolean isEffectAll() {
        if (CollectionUtils.isEmpty(this.ranges)) {
            return true;
        }
        if (!CollectionUtils.isEmpty(this.ranges)) {
            return this.ranges.get(0).isEffectAll();
        }
        return false;
    }

    public boolean isEffect(String fsn) {
        if (this.isEffectAll()) {
            return true;
        }

        // True if any range contains fsn. Ranges are compared as integers, so a fsn or bound that
        // is not numeric throws NumberFormatException.
        long matchedCount = this.ranges.stream().filter(range -> range.between(fsn)).count();

        return matchedCount > 0;
    }

    /**
     * Lombok's generated equals calls this, so any BaseEffect instance passes this check.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof BaseEffect;
    }

    public static class EffectRange {
        private String start;
        private String end;
        private boolean effectAll;

        public EffectRange(String start, String end) {
            this.start = start;
            this.end = end;
        }

        public EffectRange() {
        }

        /**
         * True only when start is "001" or "0001" and end is "999" or "9999"; the effectAll field
         * is not consulted.
         */
        public boolean isEffectAll() {
            boolean startEffectAll = false;
            boolean endEffectAll = false;
            if ("001".equalsIgnoreCase(this.start) || "0001".equalsIgnoreCase(this.start)) {
                startEffectAll = true;
            }
            if ("999".equalsIgnoreCase(this.end) || "9999".equalsIgnoreCase(this.end)) {
                endEffectAll = true;
            }
            return startEffectAll && endEffectAll;
        }

        public String getDescription() {
            return this.start + "-" + this.end;
        }

        /**
         * Both bounds are inclusive: start "010", end "020" contains "10" and "020" but not "21".
         */
        public boolean between(String fsn) {
            int fsnInt = Integer.parseInt(fsn);
            int startInt = Integer.parseInt(this.start);
            int endInt = Integer.parseInt(this.end);
            return fsnInt >= startInt && fsnInt <= endInt;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public void setEffectAll(boolean effectAll) {
            this.effectAll = effectAll;
        }
    }
}
