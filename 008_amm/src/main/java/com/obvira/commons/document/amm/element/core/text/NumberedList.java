/*
 * Text element made of a type string and an ordered list of paragraphs, with Lombok getters and
 * setters.
 */
package com.obvira.commons.document.amm.element.core.text;

import com.obvira.commons.document.amm.element.core.BaseElement;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NumberedList extends BaseElement implements Text {
    private String type;
    /**
     * Starts empty, so items can be added without a null check.
     */
    private List<Paragraph> items = new ArrayList<>();
}
