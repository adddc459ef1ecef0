package com.obvira.commons.document.parser.core;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.dom4j.Node;

/**
 * 节点解析器
 */
public interface NodeParserForDocument4j<T> {

    /**
     * 获取单个Node元素
     * @param node
     * @return
     */
    public T get(Node node);

    /**
     * 获取单个Node元素(可能包含多个元素)
     * @param node
     * @return
     */
    default List<T> getIfContainMore(Node node) {
       // Wraps the single result in a one-element list. If get() returns null, the list holds a
       // single null.
       return Stream.of(get(node)).collect(Collectors.toList());
    }

    /**
     * 根据父Node获取当前Node所有对象
     * @param parentNode
     * @return
     */
    public List<T> listByParent(Node parentNode);

    /**
     * 根据父元素Node获取当前唯一的Node元素
     * @param parentNode 父元素
     * @return 单个元素
     */
    default T singleByParent(Node parentNode) {
        // Only the first match is returned and further matches are dropped. Returns null when
        // nothing matches.
        List<T> values = listByParent(parentNode);
        if (CollectionUtils.isNotEmpty(values)) {
            return values.get(0);
        }
        return null;
    }
}
