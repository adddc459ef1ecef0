/*
 * Represents a paragraph as an ordered list of parts, such as text or references, and derives its
 * description from those parts when none has been set.
 */
package com.obvira.commons.document.amm.element.core.text;

import com.obvira.commons.document.amm.element.core.BaseElement;
import com.obvira.commons.document.amm.element.core.Description;
import lombok.Getter;
import lombok.Setter;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 段落
 */
@Setter
@Getter
public class Paragraph extends BaseElement implements Text {

    private Description description;
    /**
     * 内容片段,可能是文本，如：同时可能是链接
     */
    private List<ParagraphPart> parts = new ArrayList<>();

    /**
     * Appends in call order and returns this for chaining; the order of parts is the order of the
     * joined text.
     */
    public Paragraph addPart(ParagraphPart part) {
        this.parts.add(part);
        return this;
    }

    public Description getDescription() {
        // Computed once on first read: the parts' values are joined with single spaces, passed to
        // Description.en and cached. Parts added later do not change it unless description is set
        // back to null.
        if (this.description == null) {
            this.description = Description.en(parts.stream().map(ParagraphPart::getValue).collect(Collectors.joining(" ")));
        }
        return description;
    }
}
