/*
 * Holds a numbered list as a type string plus items, where each item is its own list of
 * paragraphs, so one entry can span several paragraphs.
 */
package com.obvira.commons.document.parser.core.element.core.text;

import com.obvira.commons.document.parser.core.element.core.BaseElement;

import java.util.ArrayList;
import java.util.List;

public class NumberedList extends BaseElement implements Text {

    private String type;
    /**
     * Starts empty rather than null, though setItems can replace it with any list.
     */
    private List<List<Paragraph>> items = new ArrayList<>();


    public String getType() {
        return type;
    }

    public List<List<Paragraph>> getItems() {
        return items;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setItems(List<List<Paragraph>> items) {
        this.items = items;
    }
}
