/*
 * Common type for the block elements that make up text content, such as paragraphs, lists, tables,
 * notes, warnings, cautions and text graphics. Each one exposes an element type and a uid.
 */
package com.obvira.commons.document.parser.core.element.core.text;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.obvira.commons.document.parser.core.element.GlobalConstants;
import com.obvira.commons.document.parser.core.element.core.tip.Caution;
import com.obvira.commons.document.parser.core.element.core.tip.Note;
import com.obvira.commons.document.parser.core.element.core.tip.Warning;

/**
 * Jackson picks the concrete class by matching the existing elementType property against the names
 * below, and writes no separate type id on output; the value comes from the element's own
 * property.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "elementType")

@JsonSubTypes(value = {
        @JsonSubTypes.Type(value = Paragraph.class, name = "Paragraph"),
        @JsonSubTypes.Type(value = NumberedList.class, name = "NumberedList"),
        @JsonSubTypes.Type(value = UnnumberedList.class, name = "UnnumberedList"),
        @JsonSubTypes.Type(value = Table.class, name = "Table"),
        @JsonSubTypes.Type(value = Note.class, name = "Note"),
        @JsonSubTypes.Type(value = Warning.class, name = "Warning"),
        @JsonSubTypes.Type(value = Caution.class, name = "Caution"),
        @JsonSubTypes.Type(value = TxtGraphic.class, name = "TxtGraphic")
})
public interface Text extends GlobalConstants {

    String getElementType();

    String getUid();

}
