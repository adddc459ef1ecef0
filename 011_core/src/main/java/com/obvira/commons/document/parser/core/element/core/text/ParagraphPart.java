/*
 * Defines the contract for elements that sit inside a paragraph and how Jackson picks their
 * concrete class. When reading, the "elementType" property selects a subtype by the names listed
 * below; when writing, that property comes from each class's own getElementType. Paragraph also
 * branches and casts on these same names, so a new part type needs an entry here and a matching
 * getElementType.
 */
package com.obvira.commons.document.parser.core.element.core.text;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.obvira.commons.document.parser.core.dwg.DrawingView;
import com.obvira.commons.document.parser.core.element.GlobalConstants;
import com.obvira.commons.document.parser.core.element.core.CatalogSeqNumber;
import com.obvira.commons.document.parser.core.element.core.Consumable;
import com.obvira.commons.document.parser.core.element.core.Description;
import com.obvira.commons.document.parser.core.element.core.Ein;
import com.obvira.commons.document.parser.core.element.core.ExpendablePart;
import com.obvira.commons.document.parser.core.element.core.NonSpecificConsumable;
import com.obvira.commons.document.parser.core.element.core.Panel;
import com.obvira.commons.document.parser.core.element.core.RefBlock;
import com.obvira.commons.document.parser.core.element.core.Reference;
import com.obvira.commons.document.parser.core.element.core.ToolEquipment;
import com.obvira.commons.document.parser.core.element.core.Torque;
import com.obvira.commons.document.parser.core.element.core.cb.CircuitBreaker;

/**
 * <p>
 * 段落部分
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "elementType")
@JsonSubTypes({
        // Each name must equal what the listed class returns from getElementType, or serialized
        // data will not read back into the same class.
        @JsonSubTypes.Type(value = Description.class, name = "Description"),
        @JsonSubTypes.Type(value = ExpendablePart.class, name = "ExpendablePart"),
        @JsonSubTypes.Type(value = RefBlock.class, name = "RefBlock"),
        @JsonSubTypes.Type(value = ToolEquipment.class, name = "ToolEquipment"),
        @JsonSubTypes.Type(value = Reference.class, name = "Reference"),
        @JsonSubTypes.Type(value = CircuitBreaker.class, name = "CircuitBreaker"),
        @JsonSubTypes.Type(value = Torque.class, name = "Torque"),
        @JsonSubTypes.Type(value = Consumable.class, name = "Consumable"),
        @JsonSubTypes.Type(value = Ein.class, name = "Ein"),
        @JsonSubTypes.Type(value = CatalogSeqNumber.class, name = "CatalogSeqNumber"),
        @JsonSubTypes.Type(value = NonSpecificConsumable.class, name = "NonSpecificConsumable"),
        @JsonSubTypes.Type(value = Panel.class, name = "Panel"),
        @JsonSubTypes.Type(value = DrawingView.class, name = "DrawingView")
})
public interface ParagraphPart extends GlobalConstants {

    // Kept out of JSON; Paragraph joins these values with spaces to build its English description.
    @JsonIgnore
    String getValue();

    // Defaults to the plain value; implementations may override it to supply the revised wording
    // that Paragraph places in the origin text.
    @JsonIgnore
    default String getRevisedValue() {
        return getValue();
    }

    String getElementType();

    String getUid();

    // Paragraph reads 0 as unrevised: its own flag is promoted only when every part returns 1,
    // while origin marking wraps any part whose value is not 0.
    int getRevised();
}
