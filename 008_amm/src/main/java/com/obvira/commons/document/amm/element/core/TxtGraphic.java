/*
 * Holds text as a list of lines and gives it as one paragraph-part value.
 */
package com.obvira.commons.document.amm.element.core;

import com.obvira.commons.document.amm.element.core.text.ParagraphPart;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class TxtGraphic extends BaseElement implements ParagraphPart {

    private List<String> txtLines=new ArrayList<>();

    @Override
    public String getValue() {
        // Joins lines with a comma and newline, so ["a","b"] gives "a,\nb"; an empty list gives an
        // empty string.
        return this.txtLines.stream().collect(Collectors.joining(",\n"));
    }

    public List<String> getTxtLines() {
        return txtLines;
    }

    public void setTxtLines(List<String> txtLines) {
        // Keeps the given list itself, so later changes to it show in getValue.
        this.txtLines = txtLines;
    }
}
