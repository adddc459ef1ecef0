/*
 * Holds a text graphic as a Text block made of raw lines, one string per list entry.
 */
package com.obvira.commons.document.amm.element.core.text;

import com.obvira.commons.document.amm.element.core.BaseElement;
import lombok.Setter;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本图形
 */
@Setter
public class TxtGraphic extends BaseElement implements Text {
    /**
     * 图形，原始文本形式
     */
    private List<String> txtLines = new ArrayList<>();

    public List<String> getTxtLines() {
        return this.txtLines;
    }

    /**
     * Replaces the list reference itself, so passing null makes the getter return null.
     */
    public void setTxtLines(final List<String> txtLines) {
        this.txtLines = txtLines;
    }
}
