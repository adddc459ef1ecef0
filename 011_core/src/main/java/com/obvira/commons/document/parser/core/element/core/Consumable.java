/*
 * Consumable element that renders itself as paragraph text through CONSUMABLE_VALUE_TPL, combining
 * its English name and its number.
 */
package com.obvira.commons.document.parser.core.element.core;

import static com.obvira.commons.document.parser.core.element.GlobalConstants.CONSUMABLE_VALUE_TPL;

import com.obvira.commons.document.parser.core.element.core.text.ParagraphPart;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

//消耗品，有英文名称时显示为"名称 (Material Ref. 编号)"，否则仅显示编号
@Getter
@NoArgsConstructor
@AllArgsConstructor
@Setter
public class Consumable extends BaseElement implements ParagraphPart {
    //消耗品类型
    private String type;

    //消耗品编号
    private String number;

    //描述
    private Description name;

    @Override
    public String getValue() {
        // Falls back to the bare number when the name or its English text is missing or blank, so
        // a Chinese-only name never shows. For example en "Sealant" and number "C123" give
        // "Sealant (Material Ref. C123)".
        if (name == null || StringUtils.isBlank(name.getEn())) {
            return number;
        }
        return String.format(CONSUMABLE_VALUE_TPL, name.getEn(), number);
    }
}
