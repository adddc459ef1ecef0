/*
 * Collects an element's notes, cautions and warnings in three lists that start empty; Lombok @Data
 * builds equals and hashCode from these lists only, not from BaseElement fields.
 */
package com.obvira.commons.document.parser.core.element.core.tip;

import com.obvira.commons.document.parser.core.element.core.BaseElement;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class Tips extends BaseElement {

    private List<Note> notes = new ArrayList<>();
    private List<Caution> cautions = new ArrayList<>();
    private List<Warning> warnings = new ArrayList<>();

}
