/*
 * Torque specification made of one or more values for use in paragraph text. addValue appends
 * values in call order, and getValue joins them after the "to between" prefix.
 */
package com.obvira.commons.document.amm.element.core;

import static com.obvira.commons.document.amm.element.GlobalConstants.TORQUE_VALUE_TPL;

import com.obvira.commons.document.amm.element.core.text.ParagraphPart;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

import lombok.Data;

/**
 * 扭力
 *
 */
@Data
public class Torque extends BaseElement implements ParagraphPart {

    private List<TorqueValue> torqueValues = new ArrayList<>();

    public Torque addValue(TorqueValue value) {
        torqueValues.add(value);
        return this;
    }

    /**
     * @return "to between " 加上以空格连接的各扭矩值；无扭矩值时为空串
     */
    @Override
    public String getValue() {
        // A null or empty list gives an empty string rather than the bare prefix.
        if (CollectionUtils.isEmpty(torqueValues)) {
            return "";
        }
        // Each value's toString is joined with single spaces in insertion order, so two values A
        // and B give "to between A B".
        return String.format(TORQUE_VALUE_TPL,
                torqueValues.stream()
                        .map(TorqueValue::toString)
                        .collect(Collectors.joining(" ")));
    }
}
