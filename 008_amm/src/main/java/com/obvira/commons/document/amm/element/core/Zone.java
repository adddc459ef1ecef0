/*
 * Zone header entry pairing a zone number with a description. Both setters return this, so the two
 * fields can be set in one chained expression.
 */
package com.obvira.commons.document.amm.element.core;

import lombok.Getter;

/**
 * 区域
 * <p>
 * 章节目录所有区域号头
 *
 */
@Getter
public class Zone {

    /**
     * ID-0210
     *
     * @required
     */
    private String number;

    /**
     * ID-0211
     *
     * @required
     */
    private Description name;

    public Zone setNumber(String number) {
        this.number = number;
        return this;
    }

    public Zone setName(Description name) {
        this.name = name;
        return this;
    }
}
