/*
 * Marks the types that can appear inside a paragraph. Jackson picks the concrete class for each
 * part from its elementType property when reading JSON. Each part supplies a text value, which
 * Paragraph joins into its description and which is kept out of JSON, along with its element type
 * and uid.
 */
package com.obvira.commons.document.amm.element.core.text;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.obvira.commons.document.amm.element.GlobalConstants;
import com.obvira.commons.document.amm.element.core.Consumable;
import com.obvira.commons.document.amm.element.core.Description;
import com.obvira.commons.document.amm.element.core.ExpendablePart;
import com.obvira.commons.document.amm.element.core.RefBlock;
import com.obvira.commons.document.amm.element.core.Reference;
import com.obvira.commons.document.amm.element.core.ToolEquipment;
import com.obvira.commons.document.amm.element.core.Torque;
import com.obvira.commons.document.amm.element.core.cb.CircuitBreaker;

/**
 * 段落片段
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "elementType"
)
@JsonSubTypes({
        // Each name must equal what that class returns from getElementType, because
        // EXISTING_PROPERTY reads the type id from that property rather than writing a separate
        // one. A part whose elementType is not listed here cannot be read back.
        @JsonSubTypes.Type(value = Description.class, name = "Description"),
        @JsonSubTypes.Type(value = ExpendablePart.class, name = "ExpendablePart"),
        @JsonSubTypes.Type(value = RefBlock.class, name = "RefBlock"),
        @JsonSubTypes.Type(value = ToolEquipment.class, name = "ToolEquipment"),
        @JsonSubTypes.Type(value = Reference.class, name = "Reference"),
        @JsonSubTypes.Type(value = CircuitBreaker.class, name = "CircuitBreaker"),
        @JsonSubTypes.Type(value = Torque.class, name = "Torque"),
        @JsonSubTypes.Type(value = Consumable.class, name = "Consumable")
})
public interface ParagraphPart extends GlobalConstants {

    /**
     * 文本值
     */
    @JsonIgnore
    String getValue();

    /**
     * 引用元素类型
     */
    String getElementType();

    /**
     * 引用uid
     */
    String getUid();
}
