/*
 * Holds one description as English text, Chinese text and origin text, with chainable setters and
 * Lombok-generated getters and toString.
 */
package com.obvira.commons.document.parser.core.element.core;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class OriginDescription extends BaseElement {

    private String en;

    /**
     * 中文描述
     */
    private String zh;

    /**
     * 原来描述
     */
    private String origin;

    /**
     * Puts the given text into both en and origin, so zh stays null until setZh is called.
     */
    public static OriginDescription en(String en) {
        OriginDescription description = new OriginDescription();
        description.setEn(en);
        description.setOrigin(en);

        return description;
    }

    /**
     * Returns this so setters can be chained after en().
     */
    public OriginDescription setEn(String en) {
        this.en = en;
        return this;
    }

    public OriginDescription setZh(String zh) {
        this.zh = zh;
        return this;
    }

    public OriginDescription setOrigin(String origin) {
        this.origin = origin;
        return this;
    }
}
