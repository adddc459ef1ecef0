/*
 * Represents text-drawn graphic content as a list of text lines.
 */
package com.obvira.commons.document.amm.element.inline;

import java.util.List;

public class TxtGraphic {

    private List<TxtLine> txtLines;
}
