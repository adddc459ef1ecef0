/*
 * Holds a circuit breaker reference as four strings that can go inside a paragraph as a
 * ParagraphPart; the Lombok all-args constructor takes them in field order: type, action, chkSum,
 * fin.
 */
package com.obvira.commons.document.amm.element.core.cb;

import com.obvira.commons.document.amm.element.core.BaseElement;
import com.obvira.commons.document.amm.element.core.text.ParagraphPart;
import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 元素名称; shortDescription|isolated
 */
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class CircuitBreaker extends BaseElement implements ParagraphPart {
    /**
     * shortDescription
     */
    private String type;
    /**
     * isolated
     */
    private String action;
    /**
     * $CB_CHK_SUM_DEFAULT_VALUE
     */
    private String chkSum;
    /**
     * FINA66
     */
    private String fin;

    /**
     * The part's text is fin alone, so a Paragraph that joins its parts shows only fin, and a null
     * fin appears there as "null".
     */
    @Override
    public String getValue() {
        return this.fin;
    }

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public String getChkSum() {
        return chkSum;
    }

    public String getFin() {
        return fin;
    }
}
