/*
 * Stand-in for the kduck framework's TreeNodeUtils (com.goldgov.kduck.base.core.util), which no
 * registry serves: only the members this project calls, written from those callers.
 */
package com.goldgov.kduck.base.core.util;

import com.goldgov.kduck.base.core.util.tree.CommonTreeNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

public final class TreeNodeUtils {

    private TreeNodeUtils() {
    }

    /**
     * Nests a flat list by parent id and returns the roots: the nodes whose parent id is rootId or,
     * when rootId is null, whose parent is not in the list. Siblings keep list order, sorted by
     * orderNum where one is set.
     */
    public static <T, N extends CommonTreeNode<T>> List<N> formatTreeNode(List<N> nodes, String rootId) {
        Map<String, N> byId = nodes.stream()
                .collect(Collectors.toMap(CommonTreeNode::getId, Function.identity(), (a, b) -> a));
        List<N> sorted = new ArrayList<>(nodes);
        sorted.sort(Comparator.comparing(CommonTreeNode::getOrderNum, Comparator.nullsLast(Comparator.naturalOrder())));
        List<N> roots = new ArrayList<>();
        for (N node : sorted) {
            N parent = node.getParentId() == null ? null : byId.get(node.getParentId());
            boolean root = rootId == null ? parent == null : Objects.equals(rootId, node.getParentId());
            if (root) {
                roots.add(node);
            } else if (parent != null) {
                parent.addChild(node);
            }
        }
        return roots;
    }
}
