package com.obvira.commons.document.amm.element.core;

import com.obvira.commons.document.amm.element.core.text.ParagraphPart;

import lombok.Getter;
import lombok.ToString;

/**
 * 描述
 */

@Getter
@ToString
public class Description extends BaseElement implements ParagraphPart {

    /**
     * （英文描述）
     *
     * @required
     */
    private String en;

    /**
     * （中文描述）
     */
    private String zh;

    /**
     * 构造
     *
     * @param desc 英文描述
     * @return {@link Description}
     */
    public static Description en(String desc){
        // Only en is set, so zh stays null.
        Description description = new Description();
        description.setEn(desc);
        return description;
    }

    /**
     * 设置英文描述
     *
     * @param en 英文描述
     * @return {@link Description}
     */
    public Description setEn(String en){
        this.en = en;
        return this;
    }

    /**
     * 设置中文描述
     *
     * @param zh 中文描述
     * @return {@link Description}
     */
    public Description setZh(String zh){
        this.zh = zh;
        return this;
    }

    /**
     * The paragraph value is English only, and zh never appears in it. The Lombok toString
     * includes en and zh but no BaseElement fields.
     */
    @Override
    public String getValue() {
        return en;
    }
}
