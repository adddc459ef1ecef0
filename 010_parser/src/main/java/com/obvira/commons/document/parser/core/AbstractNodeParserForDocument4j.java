/*
 * Base for dom4j node parsers in which a subclass supplies the XPath expression through nodeName()
 * and the per-node conversion through get(). listByParent selects all matches under a parent and
 * converts each one, and singleByParent builds on it. The remaining helpers fetch nodes by the
 * same expression and trim attribute or text values.
 */
package com.obvira.commons.document.parser.core;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Attribute;
import org.dom4j.Node;

/**
 * 节点解析器
 */
public abstract class AbstractNodeParserForDocument4j<T> implements NodeParserForDocument4j<T> {

    /**
     * 节点名称
     * @return 节点名称
     */
    public abstract String nodeName();

    @Override
    public List<T> listByParent(Node parentNode) {
        // nodeName() is evaluated as an XPath expression relative to parentNode, so matches keep
        // document order.
        List<Node> nodeList = getNodeList(parentNode);
        if (CollectionUtils.isEmpty(nodeList)) {
            // An empty immutable list is returned when nothing matches, so callers never receive
            // null from here.
            return Collections.emptyList();
        }
        // Each matched node is converted by the subclass's get(), giving one result per node in
        // the same order.
        return nodeList.stream().map(f -> get(f)).collect(Collectors.toList());
    }

    @Override
    public T singleByParent(Node parentNode) {
        // Every match is converted even though only the first is kept, so for three matches get()
        // runs three times.
        List<T> values = listByParent(parentNode);
        if (CollectionUtils.isNotEmpty(values)) {
            // With no match this returns null rather than throwing.
            return values.get(0);
        }
        return null;
    }

    /**
     * 获取Node列表
     * @param parentNode
     * @return
     */
    protected List<Node> getNodeList(Node parentNode) {
        return parentNode.selectNodes(nodeName());
    }

    /**
     * 获取Node
     * @param parentNode
     * @return
     */
    protected Node getSingleNode(Node parentNode) {
        return parentNode.selectSingleNode(this.nodeName());
    }

    /**
     * 获取属性
     * @param attribute
     * @return
     */
    protected String getAttributeIfNotNull(Attribute attribute) {
        if (attribute != null) {
            // A missing attribute gives null, and a present value is trimmed, e.g. "  A1 " becomes
            // "A1".
            return trimIfNotNull(attribute.getValue());
        }
        return null;
    }

    protected String trimIfNotNull(String text) {
        // Null and "" are returned unchanged; anything else is trimmed, so "   " becomes "".
        return StringUtils.isNotEmpty(text) ? text.trim() : text;
    }
}
