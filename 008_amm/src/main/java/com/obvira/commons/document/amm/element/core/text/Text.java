/*
 * Marks block-level content, from paragraphs, lists and tables to notes, warnings, cautions and
 * text graphics. Jackson picks the concrete class from each block's elementType property when
 * reading JSON, which is how table cells and other holders of Text get their blocks back.
 */
package com.obvira.commons.document.amm.element.core.text;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.obvira.commons.document.amm.element.GlobalConstants;
import com.obvira.commons.document.amm.element.core.tip.Caution;
import com.obvira.commons.document.amm.element.core.tip.Note;
import com.obvira.commons.document.amm.element.core.tip.Warning;

/**
 * 文本块
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "elementType"
)
@JsonSubTypes({
        // Each name has to match what that class reports from getElementType, because
        // EXISTING_PROPERTY takes the type id from that existing property. A block whose type is
        // not listed here fails to deserialize.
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
    /**
     * 元素类型
     */
    String getElementType();

    /**
     * 唯一标识
     */
    String getUid();
}
