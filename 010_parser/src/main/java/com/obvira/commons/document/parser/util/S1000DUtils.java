/*
 * Builds one hyphen-separated code string from eleven named attributes of a dom4j element, reading
 * each through XmlReaderUtils, which trims the value.
 */
package com.obvira.commons.document.parser.util;

import org.dom4j.Element;
import org.dom4j.Node;

public class S1000DUtils {

    public static String formatDmCode(Node dmNode) {
        // The caller must pass a non-null Element, because a null node fails on the attribute
        // calls below and any other Node type fails this cast.
        final Element dmCode = (Element) dmNode;
        // A missing attribute gives null here, while one that is present but empty gives "".
        final String assyCode = XmlReaderUtils.getAttributeIfNotNull(dmCode.attribute("assyCode"));
        final String disassyCode = XmlReaderUtils.getAttributeIfNotNull(dmCode.attribute("disassyCode"));
        final String disassyCodeVariant = XmlReaderUtils.getAttributeIfNotNull(dmCode.attribute("disassyCodeVariant"));
        final String infoCode = XmlReaderUtils.getAttributeIfNotNull(dmCode.attribute("infoCode"));
        final String infoCodeVariant = XmlReaderUtils.getAttributeIfNotNull(dmCode.attribute("infoCodeVariant"));
        final String itemLocationCode = XmlReaderUtils.getAttributeIfNotNull(dmCode.attribute("itemLocationCode"));
        final String modelIdentCode = XmlReaderUtils.getAttributeIfNotNull(dmCode.attribute("modelIdentCode"));
        final String subSystemCode = XmlReaderUtils.getAttributeIfNotNull(dmCode.attribute("subSystemCode"));
        final String subSubSystemCode = XmlReaderUtils.getAttributeIfNotNull(dmCode.attribute("subSubSystemCode"));
        final String systemCode = XmlReaderUtils.getAttributeIfNotNull(dmCode.attribute("systemCode"));
        final String systemDiffCode = XmlReaderUtils.getAttributeIfNotNull(dmCode.attribute("systemDiffCode"));
        // Eleven values fill eight groups, and three pairs are joined with no hyphen, so
        // "AB","A","00","0","0","00","00","A","040","A","D" becomes "AB-A-00-00-00-00A-040A-D".
        return String.format("%s-%s-%s-%s%s-%s-%s%s-%s%s-%s", modelIdentCode, systemDiffCode, systemCode, subSystemCode,
            subSubSystemCode, assyCode, disassyCode, disassyCodeVariant, infoCode, infoCodeVariant, itemLocationCode
        );
    }
}
