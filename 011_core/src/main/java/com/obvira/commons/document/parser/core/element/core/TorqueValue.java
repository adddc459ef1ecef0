package com.obvira.commons.document.parser.core.element.core;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

/**
 * 扭力值, 显示为 "min and max unit", 无最大值时为 "min unit"
 */
@Getter
@Setter
@NoArgsConstructor
public class TorqueValue {
    private String min;
    private String max;
    private String unit;
    private int revised;

    public TorqueValue(String min, String max, String unit) {
        this(min, max, unit, 0);
    }

    public TorqueValue(String min, String max, String unit, int revised) {
        this.min = min;
        this.max = max;
        this.unit = unit;
        this.revised = revised;
    }

    /**
     * Revised values are wrapped in zero-width spaces, the revision marker of the model.
     */
    public String getRevisedValue() {
        return revised == 1 ? String.format("\u200B%s\u200B", this) : toString();
    }

    @Override
    public String toString() {
        String value = StringUtils.isBlank(max) ? min : String.format("%s and %s", min, max);
        return StringUtils.isBlank(unit) ? value : value + " " + unit;
    }
}
