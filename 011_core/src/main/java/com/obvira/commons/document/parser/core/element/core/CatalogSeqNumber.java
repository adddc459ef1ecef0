/*
 * Paragraph part whose rendered value is just its number string; setNumber returns this for
 * chaining.
 */
package com.obvira.commons.document.parser.core.element.core;

import com.obvira.commons.document.parser.core.element.core.text.ParagraphPart;

public class CatalogSeqNumber extends BaseElement implements ParagraphPart {

    private String number;

    @Override
    public String getValue() {
        return number;
    }

    public String getNumber() {
        return number;
    }

    public CatalogSeqNumber setNumber(String number) {
        this.number = number;
        return this;
    }
}
