/*
 * Holds one parts-list entry read from XML; Lombok generates its accessors, setAttrs fills the
 * numbering fields from element attributes and getNumber joins three of them.
 */
package com.obvira.commons.lib.xml;

import lombok.Data;
import org.xml.sax.Attributes;

@Data
public class IpcItem {

    private String partId;
    private String partNumber;
    private String name;
    private String chapterNumber;
    private String sectionNumber;
    private String unitNumber;
    private String figureNumber;
    private String itemNumber;
    private String unitPerAss;

    /**
     * Attributes absent from the element come back as null and overwrite any earlier value.
     */
    public IpcItem setAttrs(Attributes attributes) {
        this.figureNumber = attributes.getValue("fignbr");
        this.itemNumber = attributes.getValue("itemnbr");
        this.chapterNumber = attributes.getValue("chapnbr");
        this.sectionNumber = attributes.getValue("sectnbr");
        this.unitNumber = attributes.getValue("unitnbr");
        return this;
    }

    /**
     * A null part prints as the text null, so chapter 32, section 10 and no unit give 32-10-null.
     */
    public String getNumber() {
        return String.format("%s-%s-%s", chapterNumber, sectionNumber, unitNumber);
    }
}
