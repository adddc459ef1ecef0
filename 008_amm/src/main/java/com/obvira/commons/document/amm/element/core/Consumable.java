/*
 * Consumable material that can appear inside paragraph text. Its value is the English name
 * followed by the material number, or just the number when no name is set.
 */
package com.obvira.commons.document.amm.element.core;

import static com.obvira.commons.document.amm.element.GlobalConstants.CONSUMABLE_VALUE_TPL;

import com.obvira.commons.document.amm.element.core.text.ParagraphPart;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 耗材
 *
 */

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class Consumable extends BaseElement implements ParagraphPart {

    /**
     * @required
     * <p>
     * ID-0309
     * <p>
     * ID-0310
     */
    private String type;

    /**
     * @required
     * <p>
     * ID-0311 耗材编号
     */
    private String number;

    /**
     * @required
     * <p>
     * 耗材描述
     * <p>
     */
    private Description name;

    /**
     * <p>
     * 组合为文本块之后所需值
     * </p>
     */
    @Override
    public String getValue() {
        // Without a name only the number is returned, and that number may itself be null.
        if (name == null) {
            return number;
        }
        // For example, name "Sealant" with number "05-001" yields "Sealant (Material Ref.
        // 05-001)". A null English text is printed by String.format as "null".
        return String.format(CONSUMABLE_VALUE_TPL, name.getEn(), number);
    }
}
