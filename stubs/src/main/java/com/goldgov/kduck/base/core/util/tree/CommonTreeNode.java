/*
 * Stand-in for the kduck framework's CommonTreeNode (com.goldgov.kduck.base.core.util.tree), which
 * no registry serves: a tree node with id, parent id, title, order, data and children.
 */
package com.goldgov.kduck.base.core.util.tree;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CommonTreeNode<T> {

    private String id;
    private String parentId;
    private String title;
    private Integer orderNum;
    private String type;
    private T data;
    private List<CommonTreeNode<T>> children = new ArrayList<>();

    public CommonTreeNode(String id, String parentId, String title) {
        this(id, parentId, title, null, null);
    }

    public CommonTreeNode(String id, String parentId, String title, Integer orderNum, T data) {
        this.id = id;
        this.parentId = parentId;
        this.title = title;
        this.orderNum = orderNum;
        this.data = data;
    }

    public void addChild(CommonTreeNode<T> child) {
        children.add(child);
    }
}
