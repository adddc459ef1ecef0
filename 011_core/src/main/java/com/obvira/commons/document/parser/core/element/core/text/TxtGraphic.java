/*
 * Text element whose content is a list of plain text lines kept in order; Text deserializes the
 * type name TxtGraphic into this class.
 */
package com.obvira.commons.document.parser.core.element.core.text;

import com.obvira.commons.document.parser.core.element.core.BaseElement;

import java.util.ArrayList;
import java.util.List;

public class TxtGraphic extends BaseElement implements Text {

    private List<String> txtLines = new ArrayList<>();

    public List<String> getTxtLines() {
        return txtLines;
    }

    public void setTxtLines(List<String> txtLines) {
        this.txtLines = txtLines;
    }

}
