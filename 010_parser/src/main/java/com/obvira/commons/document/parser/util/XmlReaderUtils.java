package com.obvira.commons.document.parser.util;

import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.Node;

public class XmlReaderUtils {

    /**
     * 判断结构元素是否修订
     * @param node 结构元素（节点）
     * @return 是否修订
     */
    public static int revised(Node node) {
        // Only "1" after trimming counts as revised. A missing attribute or any other value gives
        // 0.
        final String changeMarks = XmlReaderUtils.getAttributeIfNotNull(node, "changeMark");
        return StringUtils.isNotBlank(changeMarks) && "1".equals(changeMarks) ? 1 : 0;
    }

    /**
     * 获取节点的文本内容。
     * @param node element node
     * @param xpath one xpath expression
     * @return node text
     */
    public static String getText(Node node, String xpath) {
        Node textNode = node.selectSingleNode(xpath);
        return Optional.ofNullable(textNode)
            .map(val -> StringUtils.trim(val.getText()))
            .orElse(null);
    }

    /**
     * 安全的获取元素节点的属性值。判空后调用 Attribute 的getValue方法。
     * @param node a element node
     * @param attribute attribute name
     * @return attribute value or null
     */
    public static String getAttributeIfNotNull(Node node, String attribute) {
        // A null node or a missing attribute gives null, while a present but empty attribute gives
        // "". A node that is not an Element fails the cast.
        if (node != null) {
            Attribute attr = ((Element) node).attribute(attribute);
            if (attr != null) {
                return trimIfNotNull(attr.getValue());
            }
        }
        return null;
    }

    public static String getAttributeIfNotNull(Attribute attribute) {
        if (attribute != null) {
            return trimIfNotNull(attribute.getValue());
        }
        return null;
    }

    /** 安全的去掉前后空格。 */
    public static String trimIfNotNull(String text) {
        // Null input also yields "", so the result cannot be told apart from an empty value.
        return StringUtils.isNotEmpty(text) ? text.trim() : "";
    }

}
