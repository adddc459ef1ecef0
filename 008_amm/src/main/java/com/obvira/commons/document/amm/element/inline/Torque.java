/*
 * Collects torque values in insertion order, and addValue appends one and returns this Torque so
 * that calls can chain.
 */
package com.obvira.commons.document.amm.element.inline;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *     1、S1000D中允许在文本结构中插入简单的数据和值。<br />
 *     2、扭矩，由一个或多个扭矩值（torqueValue）组成。<br />
 * </p>
 */
@Data
public class Torque {

    /**
     * Starts as an empty list, so the first addValue has something to append to.
     */
    private List<TorqueValue> torqueValues = new ArrayList<>();

    public Torque addValue(TorqueValue value) {
        torqueValues.add(value);
        return this;
    }
}
