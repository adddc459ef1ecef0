/*
 * Access panel or door reference made of a number, a type code and a description. getZone derives
 * a zone from the number according to the type, and isAccpan tests the type without regard to
 * case.
 */
package com.obvira.commons.document.amm.element.core;

import org.apache.commons.lang3.StringUtils;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 面板
 *
 */

@Getter
@Setter
@NoArgsConstructor
public class Panel extends BaseElement {

    /**
     * 316
     */
    public static final String TYPE_ACCPAN = "accpan";

    /**
     * 47jbc2
     */
    public static final String TYPE_ACCDOOR = "accdoor";

    /**
     * ID-0288：面板号（前缀）
     *
     */
    private String number;

    /**
     * ID-0289：面板类型
     */
    private String type;

    /**
     * ID-0291：面板描述名称
     */
    private Description name;

    public Panel(String number, String type) {
        this.number = number;
        this.type = type;
    }

    /**
     * 获取区域
     */
    public String getZone() {
        // The switch matches case-sensitively, unlike isAccpan, so a type of "ACCPAN" makes
        // getZone return null while isAccpan returns true.
        if (StringUtils.isNotEmpty(type)) {
            switch (type) {
                case Panel.TYPE_ACCDOOR:
                    return number;
                case Panel.TYPE_ACCPAN:
                    // An accpan zone is the first three characters of the number, for example
                    // "311AR" gives "311". The number must therefore be at least three characters
                    // long.
                    return number.substring(0, 3);
            }
        }
        // Null is returned for an empty type or any type code other than the two handled above.
        return null;
    }

    /**
     * 是否 accpan 类型面板
     */
    public boolean isAccpan() {
        return Panel.TYPE_ACCPAN.equalsIgnoreCase(type);
    }
}
