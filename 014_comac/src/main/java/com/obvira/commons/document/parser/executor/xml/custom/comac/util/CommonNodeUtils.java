/*
 * Static helpers that read reference attributes from a node and resolve them. The change mark
 * becomes a revision flag, the applicability reference becomes an `Effect`, and the warning and
 * caution references become `Tips`. The lookups read static maps in `ComacTaskContext`, so those
 * maps must be filled first, or references resolve to null or are dropped.
 */
package com.obvira.commons.document.parser.executor.xml.custom.comac.util;

import com.obvira.commons.document.parser.core.element.core.BaseElement;
import com.obvira.commons.document.parser.core.element.core.effect.Effect;
import com.obvira.commons.document.parser.core.element.core.tip.Tips;
import com.obvira.commons.document.parser.executor.xml.custom.comac.amm.ComacTaskContext;
import com.obvira.commons.document.parser.util.XmlReaderUtils;

import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Node;

public class CommonNodeUtils {
    /**
     * Returns the same element, or null only when the element is null. A null node leaves the
     * element unchanged.
     */
    public static <T> T setRevised(Node node, T element) {
        if (element == null) {
            return null;
        }
        if (node != null) {
            String changeMark = XmlReaderUtils.getAttributeIfNotNull(node, "changeMark");
            // Only a `BaseElement` is flagged, and only when changeMark is exactly "1". For
            // example "0" or a missing attribute keeps the existing revised value.
            if (StringUtils.isNotBlank(changeMark) && "1".equals(changeMark) && element instanceof BaseElement) {
                ((BaseElement) element).setRevised(1);
            }
        }
        return element;
    }

    public static Effect getEffect(Node node) {
        String applicRefId = XmlReaderUtils.getAttributeIfNotNull(node, "applicRefId");
        if (StringUtils.isNotBlank(applicRefId)) {
            // Returns null when the id is not a key in the map.
            return ComacTaskContext.effectMap.get(applicRefId);
        }
        return null;
    }

    public static Tips getTips(Node node) {
        Tips tips = new Tips();

        String warningRefs = XmlReaderUtils.getAttributeIfNotNull(node, "warningRefs");
        String cautionRefs = XmlReaderUtils.getAttributeIfNotNull(node, "cautionRefs");
        if (StringUtils.isNotBlank(warningRefs)) {
            // The ids are split on runs of whitespace, so "w1  w2" gives "w1" and "w2".
            String[] ids = warningRefs.split("\\s+");
            Stream.of(ids).forEach(id -> {
                // Ids not in the map are skipped without notice, and a repeated id is added twice.
                // The returned `Tips` is never null but may be empty.
                if (ComacTaskContext.warningMap.containsKey(id)) {
                    tips.getWarnings().add(ComacTaskContext.warningMap.get(id));
                }
            });
        }

        if (StringUtils.isNotBlank(cautionRefs)) {
            String[] ids = cautionRefs.split("\\s+");
            Stream.of(ids).forEach(id -> {
                if (ComacTaskContext.cautionMap.containsKey(id)) {
                    tips.getCautions().add(ComacTaskContext.cautionMap.get(id));
                }
            });
        }
        return tips;
    }
}
