/*
 * Tool or equipment entry that can appear in paragraph text, typed as standard or special. Factory
 * methods preset the type, plus the number for special tools, and chainable setters fill in the
 * rest. getValue renders the English name and appends the number only for special tools.
 */
package com.obvira.commons.document.amm.element.core;

import static com.obvira.commons.document.amm.element.GlobalConstants.TOOLEQUIPMENT_TYPE_SPECIAL;
import static com.obvira.commons.document.amm.element.GlobalConstants.ToolEquipment_SPECIAL_value_tpl;

import com.obvira.commons.document.amm.element.core.text.ParagraphPart;

import lombok.Getter;

/**
 * 工属设备
 * <p>
 * <p>
 * 标准工具与非标准工具（SELitem或DRAWING）
*/

@Getter
public class ToolEquipment extends BaseElement implements ParagraphPart {

    /**
     * @required
     * ID-0297 工具类型，即标准：STD/专项：SPECIAL
     */
    private String type;

    /**
     * @required
     * 英文描述、中文描述（翻译可选参数）
     */
    private Description name;

    /**
     * ID-0296 专用件编码（另外，例、29-51-06-001-801 、29-51-06-101-801、29-51-5435）
     * <p>
     * 标准：1001038
     * 特殊：2032764
     */
    private String number;

    /**
     * Sets the literal "STD", which is the same text as TOOLEQUIPMENT_TYPE_STD. The name and
     * number are left for the caller to set.
     */
    public static ToolEquipment standard() {
        ToolEquipment toolEquipment = new ToolEquipment();
        toolEquipment.setType("STD");
        return toolEquipment;
    }

    /**
     * The "SPECIAL" type is exactly what getValue compares against, so this number appears in the
     * rendered value. The name still has to be set with setName.
     */
    public static ToolEquipment special(String toolNumber) {
        ToolEquipment toolEquipment = new ToolEquipment();
        toolEquipment.setType("SPECIAL");
        toolEquipment.setNumber(toolNumber);
        return toolEquipment;
    }

    public ToolEquipment setType(String type) {
        this.type = type;
        return this;
    }

    public ToolEquipment setName(Description name) {
        this.name = name;
        return this;
    }

    public ToolEquipment setNumber(String number) {
        this.number = number;
        return this;
    }

    /**
     * <p>
     * 工属、设备类型：STD-标准、SPECIAL-特殊
     * <p>特殊类型附带相应编号
     */
    @Override
    public String getValue() {
        // Exact, case-sensitive match, so a type of "special" renders like a standard tool. For
        // example, name "Torque wrench" with number "1234" gives "Torque wrench (1234)". A name
        // must be set before this is called, because both branches read name.getEn().
        if (TOOLEQUIPMENT_TYPE_SPECIAL.equals(type)) {
            return String.format(ToolEquipment_SPECIAL_value_tpl, name.getEn(), number);
        }
        return name.getEn();
    }
}
