/*
 * A note element that is itself Text and holds further Text blocks, so one note can contain
 * another.
 */
package com.obvira.commons.document.parser.core.element.core.tip;

import com.obvira.commons.document.parser.core.element.core.BaseElement;
import com.obvira.commons.document.parser.core.element.core.text.Text;

import java.util.ArrayList;
import java.util.List;

public class Note extends BaseElement implements Text {
    /**
     * Starts empty; setBlocks stores the list it is given in place of this one.
     */
    private List<Text> blocks = new ArrayList<>();

    public List<Text> getBlocks() {
        return blocks;
    }

    public void setBlocks(List<Text> blocks) {
        this.blocks = blocks;
    }
}
